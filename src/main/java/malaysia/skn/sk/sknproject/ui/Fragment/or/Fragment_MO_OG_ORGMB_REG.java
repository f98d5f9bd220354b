/*
 * Runs a three-step registration wizard: the Basic, Additional and ETC step fragments are stacked
 * in a child container while a StepLayout tracks and selects the position. Before each move, the
 * visible step's draft and the step-state list are written to SimplePreferences, and initViewData
 * restores them on entry, either at once or after the user confirms. Submitting merges every
 * step's getData(), adds orgmbNo and hffcSts when orgmbVo is non-empty, posts via
 * ApiOG.saveJmsReg, then shows the completion fragment, clears drafts and sets isComplete.
 * onBackPressed asks before leaving unless the work is complete or the first step is empty.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.or;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiOG;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.StepFragment;
import malaysia.skn.sk.sknproject.ui.CustomUI.StepLayout;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Interface.OnBackPressedListener;

import org.json.JSONObject;

/**
 * <pre>
 * Class  : Fragment_MO_OG_ORGMB_REG.java
 * description : OG 회원등록 메인
 * </pre>
 */
public class Fragment_MO_OG_ORGMB_REG extends FragmentBase implements OnBackPressedListener, View.OnClickListener {

    /**
     * Progress indicator whose position is the index into stepFragments; its return values decide
     * which step is added and which buttons show.
     */
    StepLayout stepLayout;

    /**
     * Save replaces Next only on the last step, and Back is hidden on the first.
     */
    View mNext, mBack, mSave;

    /**
     * The same instances are re-added when the user moves forward again, so index order must match
     * StepLayout positions.
     */
    StepFragment stepFragments[];

    /**
     * Set true only after a successful server response; lets onBackPressed exit without the
     * prompt.
     */
    private boolean isComplete;

    /**
     * Starts empty so the size check in sendSaveJmsReg passes without arguments; may become null
     * if the bundle lacks the key or setOrgmbVo receives null.
     */
    HashMap<String, Object> orgmbVo = new HashMap<>();

    /**
     * Shared for the step-state list and every per-step draft.
     */
    Gson gson = new Gson();

    @Override
    public void onAttach(Context context) {
        // Live chat is hidden while this screen is attached.
        super.onAttach(context);
        ((ActivityBase) getActivity()).setLiveChat(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        DisplayUtil.hideKeyboard(getView(), context);

        Bundle bundle = getArguments();
        if(bundle != null){
            // getSerializable returns null for a missing key, which replaces the empty default;
            // sendSaveJmsReg checks for null before use.
            orgmbVo = (HashMap<String, Object>) bundle.getSerializable("orgmbVo");
        }

    }

    @Override
    public void initData() {

        // Order matters: getCustName casts index 0 to Basic, and the Save path validates index 2
        // as the last step.
        stepFragments = new StepFragment[]{
                new Fragment_MO_OG_ORGMB_REG_Basic(),
                new Fragment_MO_OG_ORGMB_REG_Additional(),
                new Fragment_MO_OG_ORGMB_REG_ETC()
        };
    }

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_og_orgmb_reg;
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
                // Back-stack size equals the current step, because step 0 is placed with replace
                // and no entry while each next() adds one. From step 0 tapping step 2 gives +2, so
                // next() runs twice; from step 2 tapping 0 gives -2, so back() runs twice.
                int selectPos = step - getChildFragmentManager().getBackStackEntryCount();
                boolean isNext = selectPos > 0;
                selectPos = Math.abs(selectPos);
                for (int i = selectPos; i > 0; i --){
                    if(isNext) next();
                    else back();
                    // Flushes each transaction so the next loop pass sees the new back-stack count
                    // and the new current fragment.
                    getChildFragmentManager().executePendingTransactions();
                }
            }
        });

        ((ActivityBase)getActivity()).setTopBarReloadVisible(View.GONE);

        Define.getAllTagInView(view);

        //첫화면 셋팅
        getChildFragmentManager().beginTransaction().replace(R.id.step_container, stepFragments[0]).commitAllowingStateLoss();

    }


    /**
     * <pre>
     * Class  : Fragment_MO_OG_ORGMB_REG
     * description : 이전에 임시저장한 데이터가 있을 경우 확인 후 적용한다.
     * </pre>
     */
    @Override
    public void initViewData() {

        // The saved step-state list marks an existing draft; when it is empty nothing is restored
        // and the wizard starts fresh.
        String jsonString = SimplePreferences.getStringPreference(context, Define.PREF_OG_STEP_STATE_LIST);

        if(!TextUtils.isEmpty(jsonString)){

            // A preset flag skips the question; it is cleared at once so the silent restore
            // happens only once.
            if(SimplePreferences.getBooleanPreference(context, Define.PREF_OG_STEP_STATE_CHECK)) {

                SimplePreferences.setPreferences(context, Define.PREF_OG_STEP_STATE_CHECK, false);
                // TypeToken keeps the generic list type so Gson builds a list of maps rather than
                // raw objects.
                Type typeOfHashMap = new TypeToken<ArrayList<HashMap<String, Boolean>>>() {}.getType();
                ArrayList<HashMap<String, Boolean>> stateList = gson.fromJson(jsonString, typeOfHashMap);
                stepLayout.loadState(stateList);

                //데이터 로드
                for (StepFragment fragment : stepFragments) {

                    // Each draft is keyed by the step's simple class name, the same key saveState
                    // writes and removeSaveData deletes.
                    String strState = SimplePreferences.getStringPreference(context, fragment.getClass().getSimpleName());

                    // Parsing into a raw HashMap means Gson turns numeric values into Double.
                    HashMap<String, Object> state = gson.fromJson(strState, HashMap.class);
                    Log.d("TAG", "onAlertEvent: " + fragment.getClass().getSimpleName() + " -> " + gson.toJson(state));
                    fragment.setLoadData(state);
                }

                // Only step 0 is on screen at this point, so only it is told to apply its loaded
                // data.
                stepFragments[0].loadData();
            }
            else{

                // Otherwise the user decides: confirm restores exactly as above, and the other
                // button discards every draft.
                DialogMessage dm = new DialogMessage(context);
                String msg = Define.getTextFromCode(context, "AL0025");
                String keepMsg = Define.getTextFromCode(context, "CM0116");
                String checkMsg = Define.getTextFromCode(context, "CM0115");

                dm.setOtherButtonTexts(checkMsg);
                dm.simpleAlert(getString(R.string.al_title), keepMsg, msg, new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                        if(eventType == DialogMessage.AlertEventType.EventConfirm) {

                            String jsonString = SimplePreferences.getStringPreference(context, Define.PREF_OG_STEP_STATE_LIST);
                            Type typeOfHashMap = new TypeToken<ArrayList<HashMap<String, Boolean>>>() {}.getType();
                            ArrayList<HashMap<String, Boolean>> stateList = gson.fromJson(jsonString, typeOfHashMap);
                            stepLayout.loadState(stateList);

                            //단계별 데이터 로드
                            for (StepFragment fragment : stepFragments) {

                                String strState = SimplePreferences.getStringPreference(context, fragment.getClass().getSimpleName());

                                HashMap<String, Object> state = gson.fromJson(strState, HashMap.class);
                                Log.d("TAG", "onAlertEvent: " + fragment.getClass().getSimpleName() + " -> " + gson.toJson(state));
                                fragment.setLoadData(state);
                            }

                            stepFragments[0].loadData();
                        }
                        else{
                            removeSaveData();
                        }
                    }
                });
            }

        }


    }

    //네비게이션 클릭 이벤트 처리
    @Override
    public void onClick(View view) {

        // Routes the three navigation buttons; the step chooser reaches the same next and back
        // methods.
        if(view == mNext) next();
        else if(view == mBack) back();
        else if(view == mSave) {
            if(stepFragments[2].validationCheck()) sendSaveJmsReg();        //서명을 거치지 않고 임시저장
        }
    }

    //다음화면 셋팅
    public void next(){

        //값저장
        saveState();

        //화면전환
        FragmentManager manager = getChildFragmentManager();
        // Steps are added on top of each other, so this finds the most recently added one, the
        // current step.
        Fragment fragment = manager.findFragmentById(R.id.step_container);
        if(fragment instanceof StepFragment && ((StepFragment) fragment).validationCheck()){

            // Returns the new position; with three steps, 2 is the last one.
            int next = stepLayout.next();
            // Reaching the last index swaps Next for Save.
            if(next == stepFragments.length - 1) {
                mNext.setVisibility(View.GONE);
                mSave.setVisibility(View.VISIBLE);
            }
            else{
                mBack.setVisibility(View.VISIBLE);
            }

            FragmentTransaction transaction = manager.beginTransaction();
            // Position 3 has no fragment in the array, so it submits instead of adding one.
            if(next==3){
                 sendSaveJmsReg();
            }else {
                // Each added step gets a back-stack entry; onSelectStep counts these and back()
                // pops them.
                transaction.addToBackStack(stepFragments[next].getClass().getSimpleName());
                transaction.add(R.id.step_container, stepFragments[next]).commitAllowingStateLoss();
            }
        }
    }

    //이전화면 셋팅
    public void back(){

        //값저장
        saveState();

        //화면전환
        getChildFragmentManager().popBackStack();

        // previous() returns the new position: 0 hides Back, and any other position restores Next
        // and hides Save.
        if(stepLayout.previous() == 0) {
            mBack.setVisibility(View.GONE);
            mNext.setVisibility(View.VISIBLE);
        }
        else{
            mNext.setVisibility(View.VISIBLE);
            mSave.setVisibility(View.GONE);
        }
    }

    //저장(회원등록)
    public void save(){

        // Validating index 2 checks the last step before the merged data is sent.
        if(stepFragments[2].validationCheck()) {

            HashMap<String, String> mapState = new HashMap<>();
            mapState.put("crUserId", SimplePreferences.getStringPreference(context, Define.USER_ID));
            mapState.put("emplNo", SimplePreferences.getStringPreference(context, Define.EMPL_NO));

            // Steps are merged in order, so a later step's key overwrites an earlier one,
            // including crUserId or emplNo.
            for (StepFragment fragment : stepFragments) {
                if(fragment != null && fragment.getData() != null)
                    mapState.putAll(fragment.getData());
            }

            ConnectValue cv = new ConnectValue(context);
            cv.addConnectMapAll("cond", mapState);

            Define.addLoading(context, null);
            ApiOG api = new ApiOG(context);
            api.restPostOrgMb(cv, new ConnectPost(context) {
                @Override
                public void completeSync(String data, StringBuffer code) {
                    Define.removeLoading();

                    // validResultData yields null for a failed response, which leaves the wizard
                    // and drafts untouched.
                    JSONObject obj = Define.validResultData(context, data, code);
                    if (obj != null) {

                        //입력 단계 화면 삭제
                        ViewGroup vg = getView().findViewById(R.id.container);
                        // Clears the step views so only the completion fragment appears in the
                        // container.
                        vg.removeAllViews();

                        FragmentManager manager = getChildFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.replace(R.id.container, new Fragment_MO_OG_ORGMB_REG_Complete()).commitAllowingStateLoss();

                        //임시저장 데이터 삭제
                        removeSaveData();

                        isComplete = true;
                    }
                }
            });
        }
    }

    private void sendSaveJmsReg(){
        // Unlike save(), this payload carries no user or employee id, only step data and optional
        // linked keys.
        HashMap<String, String> mapState = new HashMap<>();
        for (StepFragment fragment : stepFragments) {
            if(fragment != null && fragment.getData() != null)
                mapState.putAll(fragment.getData());
        }
        // When linked data came in, its orgmbNo and hffcSts are sent with the step data.
        if(this.orgmbVo!=null && this.orgmbVo.size()>0){
            //외부에서 연동된 데이터일 경우 
            mapState.put("orgmbNo", (String) orgmbVo.get("orgmbNo"));
            mapState.put("hffcSts", (String) orgmbVo.get("hffcSts"));
        }

        ConnectValue cv = new ConnectValue(context);
        cv.addConnectMapAll("cond", mapState);

        Define.addLoading(context, null);
        ApiOG api = new ApiOG(context);
        api.saveJmsReg(cv, new ConnectPost(context) {
            @Override
            public void completeSync(String data, StringBuffer code) {
                Define.removeLoading();

                JSONObject obj = Define.validResultData(context, data, code);
                if (obj != null) {

                    //입력 단계 화면 삭제
                    ViewGroup vg = getView().findViewById(R.id.container);
                    vg.removeAllViews();

                    FragmentManager manager = getChildFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();

                    Fragment_MO_OG_ORGMB_REG_Complete fragment = new Fragment_MO_OG_ORGMB_REG_Complete();
                    Bundle args = new Bundle(1);
                    // optString yields an empty string if the response lacks orgmbNo.
                    args.putString("orgmbNo",obj.optString("orgmbNo"));
                    // newHpNo is read from the merged step data and is null when no step supplied
                    // it.
                    args.putString("mobNo",mapState.get("newHpNo"));
                    fragment.setArguments(args);

                    transaction.replace(R.id.container, fragment).commitAllowingStateLoss();

                    //임시저장 데이터 삭제
                    removeSaveData();

                    isComplete = true;
                }
            }
        });
    }

    public boolean isComplete(){

        return isComplete;
    }

    /**
     * 고객명 가져오기
     */
    public String getCustName(){

        // Works only while index 0 holds the Basic step.
        return ((Fragment_MO_OG_ORGMB_REG_Basic)stepFragments[0]).getCustName();
    }

    /**
     * Set once the user confirms leaving, so the repeated back press that follows is not
     * intercepted again.
     */
    boolean isClose;

    @Override
    public boolean onBackPressed() {

        if(!isClose) {

            StepFragment fragment = (StepFragment) getChildFragmentManager().findFragmentById(R.id.step_container);

            int step = stepLayout.getCurrentPosition();
            // Returning false lets the activity handle back normally; true consumes it while the
            // dialog is open.
            if (isComplete || (step == 0 && !fragment.hasData())) return false;
            else {

                DialogMessage dm = new DialogMessage(context);
                String msg = Define.getTextFromCode(context, "AL0024");
                String keepMsg = Define.getTextFromCode(context, "CM0123");
                String checkMsg = Define.getTextFromCode(context, "CM0124");

                dm.setOtherButtonTexts(checkMsg);
                dm.simpleAlert(getString(R.string.al_title), keepMsg, msg, new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                        if (eventType == DialogMessage.AlertEventType.EventConfirm) {
                            // The flag must be set before the activity's back press runs again, or
                            // this prompt would reappear.
                            isClose = true;

                            saveState();
                            // With isClose now true, this method returns false on the repeated
                            // press, so the screen closes after the draft is saved.
                            getActivity().onBackPressed();

                        }
                    }
                });
                return true;
            }
        }
        else
            return false;
    }

    /**
     * Tests the first step's data regardless of the current step, but only when a step fragment is
     * in the container.
     */
    public boolean hasData(){

        FragmentManager manager = getChildFragmentManager();
        Fragment fragment = manager.findFragmentById(R.id.step_container);
        if(fragment instanceof StepFragment) {
            StepFragment stepFragment = stepFragments[0];

            return stepFragment.hasData();
        }

        return false;
    }

    public void saveState(){

        StepFragment fragment = (StepFragment) getChildFragmentManager().findFragmentById(R.id.step_container);
        // The draft is keyed by the class simple name so initViewData can find it per step.
        SimplePreferences.setPreferences(context, fragment.getClass().getSimpleName(), gson.toJson(fragment.getSaveData()));
        Log.d("TAG", "saveState: " + fragment.getClass().getSimpleName() + " ->" + gson.toJson(fragment.getSaveData()));

        // The step-state list is written every time; its presence is what initViewData treats as a
        // pending draft.
        SimplePreferences.setPreferences(context, Define.PREF_OG_STEP_STATE_LIST, gson.toJson(stepLayout.getStepState()));
    }

    public void removeSaveData(){

        // The keys here match those saveState writes, plus a Signature key that is not among these
        // steps.
        SimplePreferences.removePreferences(context, Define.PREF_OG_STEP_STATE_LIST);

        SimplePreferences.removePreferences(context, "Fragment_MO_OG_ORGMB_REG_Basic");
        SimplePreferences.removePreferences(context, "Fragment_MO_OG_ORGMB_REG_Additional");
        SimplePreferences.removePreferences(context, "Fragment_MO_OG_ORGMB_REG_ETC");
        SimplePreferences.removePreferences(context, "Fragment_MO_OG_ORGMB_REG_Signature");
    }

    public HashMap<String, String> getAllData(){
        // Same merge as the submit paths: later steps overwrite duplicate keys from earlier ones.
        HashMap<String, String> mapState = new HashMap<>();
        //각 step의 값 모으기
        for (StepFragment fragment : stepFragments) {
            if(fragment != null && fragment.getData() != null)
                mapState.putAll(fragment.getData());
        }

        return mapState;
    }

    public void setOrgmbVo(HashMap<String, Object> orgmbVo) {
        // Replaces the map outright; sendSaveJmsReg copies only orgmbNo and hffcSts from it.
        this.orgmbVo = orgmbVo;
    }
    public HashMap<String, Object> getOrgmbVo() {
        return orgmbVo;
    }
}
