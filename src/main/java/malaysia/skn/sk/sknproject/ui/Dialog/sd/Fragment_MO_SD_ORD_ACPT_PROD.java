/*
 * Runs a step-by-step product entry flow inside a parent Dialog_MO_SD_ORD_ACPT_PROD. initView
 * loads an item list from ApiSD, choosing the request by type, and pushes a Step2 child into the
 * container. next validates the current StepFragment, requests prices for its selection and pushes
 * a Step3 child with the returned price and promotion lists. back pops the child back stack and
 * rewinds the StepLayout. The Next, Back and Save views are toggled so that Save appears only once
 * Step3 is on top, and save hands Step3's data to the parent dialog. The loading indicator added
 * before each request is removed here only when the result is invalid.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd;

import android.os.Bundle;
import android.text.TextUtils;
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
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.StepFragment;
import malaysia.skn.sk.sknproject.ui.CustomUI.StepLayout;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Interface.OnBackPressedListener;

import org.json.JSONArray;
import org.json.JSONObject;

//제품정보 등록 화면
public class Fragment_MO_SD_ORD_ACPT_PROD extends FragmentBase implements OnBackPressedListener, View.OnClickListener {

    /**
     * Step indicator whose position 0 is the item list step; it advances only inside a successful
     * price response and is rewound in back.
     */
    StepLayout stepLayout;
    View mNext, mBack;
    View mSave;
    /**
     * Sent as custTyCd in the price request.
     */
    int mType;
    /**
     * "N" or "O" selects restGetSaleTypeItemList in initView; it is also sent as cateTyCd and
     * passed on to Step2.
     */
    String type;
    /**
     * Together with custNric and the stored "nricNo" preference, decides whether the "AL0188"
     * alert replaces the item list request.
     */
    boolean itemCheck;
    String custNric;
    /**
     * Added to the price request only when non-empty.
     */
    String prepayCycle;
    /**
     * Sent through Define.nullCheck in the item list request and passed on to Step1.
     */
    String wrhCd;
    boolean isSalesQuot;
    /**
     * Sent through Define.nullCheck as custNo in the price request.
     */
    String custNo;

    /**
     * initData also assigns this field from the arguments bundle when one is set, so whichever of
     * the two runs last decides the value.
     */
    public void setPrepayCycle(String prepayCycle) {
        this.prepayCycle = prepayCycle;
    }

    public void setSalesQuot(boolean salesQuot) {
        isSalesQuot = salesQuot;
    }

    public boolean isSalesQuot() {
        return isSalesQuot;
    }

    public void setWrhCd(String wrhCd) {
        this.wrhCd = wrhCd;
    }

    /**
     * Reads every setting from the arguments bundle; a missing key yields Bundle's default (0,
     * null or false).
     */
    @Override
    public void initData() {
        if (getArguments() != null) {
            mType = getArguments().getInt("mType");
            type = getArguments().getString("type");
            custNric = getArguments().getString("custNric");
            itemCheck = getArguments().getBoolean("itemCheck",false);
            prepayCycle = getArguments().getString("prepayCycle");
            wrhCd = getArguments().getString("wrhCd");
            isSalesQuot = getArguments().getBoolean("isSalesQuot");
            custNo = getArguments().getString("custNo");
        }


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

        // Turns a tap on a step into repeated next or back calls, one per step of distance; for
        // example, tapping step 0 while at step 1 gives subNumber -1 and one back call.
        stepLayout.setOnSelectStepListener(new StepLayout.OnSelectStepListener() {
            @Override
            public void onSelectStep(int step) {
                int subNumber = step - stepLayout.getCurrentPosition();
                boolean isPlus = subNumber > 0;
                subNumber = Math.abs(subNumber);
                for (int i = subNumber; i > 0; i--) {
                    if(isPlus)
                        next();
                    else
                        back();
                }
            }
        });


        Define.getAllTagInView(view);

        // Type "N" requests items with saleSeCd "1000" and "O" with "2000"; any other type, null
        // included, uses the sale channel list.
        if ("N".equals(type) || "O".equals(type)) {
            restGetSaleTypeItemList();
        }
        else {
            selectSaleTyItemList();
        }

    }
    /**
     * Requests the item list for fixed sale channel "10" and the warehouse, then pushes Step2 with
     * the result.
     */
    private void selectSaleTyItemList() {
        HashMap<String, String> cond = new HashMap<>();
        cond.put("saleChnCd", "10");
        cond.put("wrhCd", Define.nullCheck(wrhCd));

        if (SimplePreferences.getStringPreference(getContext(), "nricNo").equals(custNric) && itemCheck && "1000".equals(cond.get("saleSeCd"))) {
            DialogMessage dialog = new DialogMessage(getContext());
            dialog.simpleAlertEvent(Define.getTextFromCode(getContext(), "AL0188"), new DialogMessage.AlertListener() {
                @Override
                public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                }});
            return;
        }
        Define.addLoading(getContext(), null);
        ConnectValue connectValue = new ConnectValue(getContext());
        connectValue.addConnectMapAll("cond", cond);
        new ApiSD(getContext()).selectSaleChnItemList(connectValue, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String result, StringBuffer errMsg) {
                // A null from Define.validResultData is treated as a failed request.
                JSONObject data = Define.validResultData(context, result, errMsg);
                if (data != null) {
                    ArrayList<HashMap<String, String>> list = Define.jsonArrayToArrayList(data.optJSONArray("list"));

                    // Step2 is added with a back-stack entry on top of whatever the container
                    // already holds.
                    Fragment_MO_SD_ORD_ACPT_PROD_Step2 fragment = new Fragment_MO_SD_ORD_ACPT_PROD_Step2();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data",list);
                    bundle.putString("type",type);
                    fragment.setArguments(bundle);
                    addFragment(fragment);
                } else {
                    Define.removeLoading();
                }
            }
        });
    }

    /**
     * Requests the sale type item list with every filter blank except saleSeCd and wrhCd, then
     * pushes Step2 with the result.
     */
    private void restGetSaleTypeItemList() {
        HashMap<String, String> cond = new HashMap<>();
        cond.put("saleSeCd", "N".equals(type) ? "1000" : "2000");
        cond.put("saleTyCd", "");
        cond.put("itemGrpCd", "");
        cond.put("itemTyCd", "");
        cond.put("itemNm", "");
        cond.put("wrhCd", Define.nullCheck(wrhCd));

        // Example: type "N", itemCheck true and a stored "nricNo" equal to custNric gives the
        // AL0188 alert and no request or loading indicator.
        if (SimplePreferences.getStringPreference(getContext(), "nricNo").equals(custNric) && itemCheck && "1000".equals(cond.get("saleSeCd"))) {
            DialogMessage dialog = new DialogMessage(getContext());
            dialog.simpleAlertEvent(Define.getTextFromCode(getContext(), "AL0188"), new DialogMessage.AlertListener() {
                @Override
                public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                }});
            return;
        }
        Define.addLoading(getContext(), null);
        ConnectValue connectValue = new ConnectValue(getContext());
        connectValue.addConnectMapAll("cond", cond);
        new ApiSD(getContext()).restGetSaleTypeItemList(connectValue, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String result, StringBuffer errMsg) {
                JSONObject data = Define.validResultData(context, result, errMsg);
                if (data != null) {
                    ArrayList<HashMap<String, String>> list = Define.jsonArrayToArrayList(data.optJSONArray("list"));

                        Fragment_MO_SD_ORD_ACPT_PROD_Step2 fragment = new Fragment_MO_SD_ORD_ACPT_PROD_Step2();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", list);
                        bundle.putString("type", type);
                        fragment.setArguments(bundle);
                        addFragment(fragment);

                } else {
                    Define.removeLoading();
                }
            }
        });
    }

    /**
     * Uses replace rather than addFragment, so Step1 gets no back-stack entry and receives wrhCd
     * before it is shown.
     */
    public void setNormalStep1() {
        FragmentTransaction childTransaction = getChildFragmentManager().beginTransaction();
        Fragment_MO_SD_ORD_ACPT_PROD_Step1 fragment = new Fragment_MO_SD_ORD_ACPT_PROD_Step1();
        fragment.setWrhCd(wrhCd);
        childTransaction.replace(R.id.container,fragment).commitAllowingStateLoss();
    }

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_sd_ord_acpt_prod;
    }

    @Override
    public void initViewData() {

    }

    /**
     * Any clicked view other than Next or Back is treated as Save.
     */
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
     * Does nothing if the container is empty or validationCheck fails; the indicator, buttons and
     * Step3 change only inside a successful response.
     */
    public void next() {

        StepFragment fragment = ((StepFragment)getChildFragmentManager().findFragmentById(R.id.container));

        if(fragment != null) {
            if(fragment.validationCheck()) {
                Define.addLoading(getContext(), null);
                HashMap<String,String> data = fragment.getData();
                HashMap<String,String> param = new HashMap<>();
                param.put("saleSeCd", data.get("saleSeCd"));
                param.put("saleTyCd", data.get("saleTyCd"));
                param.put("itemCd", data.get("itemCd"));
                if(!TextUtils.isEmpty(prepayCycle))
                    param.put("prepayCycle",prepayCycle);
                param.put("custTyCd",String.valueOf(mType));
                param.put("cateTyCd",type);
                param.put("qty", data.get("qty"));
                param.put("custNo",Define.nullCheck(custNo));
                ConnectValue connectValue = new ConnectValue(getContext());
                connectValue.addConnectMapAll("cond", param);
                new ApiSD(getContext()).restGetSaleTypeItemPrcList(connectValue, new ConnectPost(getContext()) {
                    @Override
                    public void completeSync(String result, StringBuffer errMsg) {
                        JSONObject data = Define.validResultData(context, result, errMsg);
                        if (data != null) {
                            // "list" holds the price rows and "prsntPrmtItemList" the promotion
                            // items; optJSONArray gives null for a missing key.
                            JSONArray ordSaleItemPrcList = data.optJSONArray("list");
                            JSONArray prmtItemNmList = data.optJSONArray("prsntPrmtItemList");

                            ArrayList<HashMap<String,String>> ordItemList = Define.jsonArrayToArrayList(ordSaleItemPrcList);
                            ArrayList<HashMap<String,String>> prmtItemList = Define.jsonArrayToArrayList(prmtItemNmList);

                            stepLayout.next();
                            Fragment_MO_SD_ORD_ACPT_PROD_Step3 step3 = new Fragment_MO_SD_ORD_ACPT_PROD_Step3();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data",ordItemList);
                            bundle.putSerializable("prsntData",prmtItemList);
                            // getData is read again from the child when the response arrives, not
                            // taken from the map captured before the request.
                            bundle.putSerializable("prodData",fragment.getData());
                            step3.setArguments(bundle);
                            addFragment(step3);

                            // With Step3 on top, Next is hidden and Back and Save are shown so
                            // that only save can finish the flow.
                            mNext.setVisibility(View.GONE);
                            mBack.setVisibility(View.VISIBLE);
                            mSave.setVisibility(View.VISIBLE);
                        } else {
                            Define.removeLoading();
                        }
                    }
                });

            }
        }
    }

    /**
     * Sends the same request and pushes Step3 like next, but without the null and validationCheck
     * guards, so a StepFragment must already be in the container.
     */
    public void nextStep() {

        StepFragment fragment = ((StepFragment)getChildFragmentManager().findFragmentById(R.id.container));

            Define.addLoading(getContext(), null);
            HashMap<String,String> data = fragment.getData();
            HashMap<String,String> param = new HashMap<>();
            param.put("saleSeCd", data.get("saleSeCd"));
            param.put("saleTyCd", data.get("saleTyCd"));
            param.put("itemCd", data.get("itemCd"));
            if(!TextUtils.isEmpty(prepayCycle))
                param.put("prepayCycle",prepayCycle);
            param.put("custTyCd",String.valueOf(mType));
            param.put("cateTyCd",type);
            param.put("qty", data.get("qty"));
            param.put("custNo",Define.nullCheck(custNo));
            ConnectValue connectValue = new ConnectValue(getContext());
            connectValue.addConnectMapAll("cond", param);
            new ApiSD(getContext()).restGetSaleTypeItemPrcList(connectValue, new ConnectPost(getContext()) {
                @Override
                public void completeSync(String result, StringBuffer errMsg) {
                    JSONObject data = Define.validResultData(context, result, errMsg);
                    if (data != null) {
                        JSONArray ordSaleItemPrcList = data.optJSONArray("list");
                        JSONArray prmtItemNmList = data.optJSONArray("prsntPrmtItemList");

                        ArrayList<HashMap<String,String>> ordItemList = Define.jsonArrayToArrayList(ordSaleItemPrcList);
                        ArrayList<HashMap<String,String>> prmtItemList = Define.jsonArrayToArrayList(prmtItemNmList);

                        stepLayout.next();
                        Fragment_MO_SD_ORD_ACPT_PROD_Step3 step3 = new Fragment_MO_SD_ORD_ACPT_PROD_Step3();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data",ordItemList);
                        bundle.putSerializable("prsntData",prmtItemList);
                        bundle.putSerializable("prodData",fragment.getData());
                        step3.setArguments(bundle);
                        addFragment(step3);

                        mNext.setVisibility(View.GONE);
                        mBack.setVisibility(View.VISIBLE);
                        mSave.setVisibility(View.VISIBLE);
                    } else {
                        Define.removeLoading();
                    }
                }
            });


    }

    /**
     * Skipped when the fragment is detached, because it is called from network callbacks;
     * commitAllowingStateLoss lets the commit run even after state is saved.
     */
    private void addFragment(Fragment fragment) {

        if(getContext() == null)
            return;

        FragmentTransaction childFt = getChildFragmentManager().beginTransaction();
        // Each child gets its own back-stack entry, so one popBackStack in back removes exactly
        // one step.
        childFt.addToBackStack(fragment.getClass().getSimpleName());
        childFt.add(R.id.container,fragment).commitAllowingStateLoss();

    }

    /**
     * Example: from Step3 at position 1, the Step3 child is popped, previous returns 0, Back and
     * Save are hidden and Next is shown.
     */
    public void back() {
        getChildFragmentManager().popBackStack();
        int step = stepLayout.previous(false);
        if (step == 0) {

            mBack.setVisibility(View.GONE);
            mNext.setVisibility(View.VISIBLE);
            mSave.setVisibility(View.GONE);
        } else {
            mNext.setVisibility(View.VISIBLE);
            mSave.setVisibility(View.GONE);
        }
    }

    /**
     * Assumes Step3 is the top child, which holds while Save is visible, and that this fragment is
     * a child of Dialog_MO_SD_ORD_ACPT_PROD.
     */
    public void save() {

        Fragment_MO_SD_ORD_ACPT_PROD_Step3 fragment = (Fragment_MO_SD_ORD_ACPT_PROD_Step3)getChildFragmentManager().findFragmentById(R.id.container);
        if (fragment.validationCheck()){
            HashMap<String,String> dataMap = fragment.getData();
            ArrayList<HashMap<String, String>> dataList = fragment.getDataList();
            Dialog_MO_SD_ORD_ACPT_PROD dialog = (Dialog_MO_SD_ORD_ACPT_PROD)getParentFragment();

            dialog.saveComplete(dataMap,dataList);
        }
    }


    /**
     * Returns false at position 0 so the host handles the key; otherwise it steps back and
     * consumes the press.
     */
    @Override
    public boolean onBackPressed() {
        if(stepLayout.getCurrentPosition() == 0)
            return false;
        back();
        return true;
    }

}
