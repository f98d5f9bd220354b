/*
 * Runs a six-step order-entry wizard (customer, installation, product, cart, agreement, check)
 * whose step fragments are stacked in one child container, with a StepLayout showing progress.
 * next() validates the current step and may make server calls (warehouse lookup, age check) before
 * internalNext() pushes the following step; back() and onBackPressed() pop it again. The cart,
 * agreement and check steps can open card dialogs, a web-view settlement flow or an IPayIH
 * checkout that collect a payment token, which then turns the Next button into Save. save(),
 * saveOnline(), sendSaveRequestRps() and tempOrder() gather every step's data into one
 * restSaveOrdReg request and pass the result to the parent Fragment_MO_SD_ORD_ACPT. Input from the
 * first two steps is saved to SimplePreferences and offered for restore when the screen opens. The
 * static instance field lets the static ResultDelegate callbacks reach the attached fragment.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.sd;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorbetor.IPayIH;
import com.dorbetor.IPayIHPayment;
import com.dorbetor.IPayIHResultDelegate;
import com.dorbetor.obj.MCTokenizationRet;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiFI;
import malaysia.skn.sk.sknproject.lib.Api.ApiSD;
import malaysia.skn.sk.sknproject.lib.Api.ApiSV;
import malaysia.skn.sk.sknproject.lib.Ipay88.ResultPaymentMessage;
import malaysia.skn.sk.sknproject.lib.Ipay88.ResultPaymentObject;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.StepFragment;
import malaysia.skn.sk.sknproject.ui.CustomUI.StepLayout;
import malaysia.skn.sk.sknproject.ui.CustomUI.StepView;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogWebView;
import malaysia.skn.sk.sknproject.ui.Dialog.fi.DialogCardInfo;
import malaysia.skn.sk.sknproject.ui.Dialog.fi.DialogCardInfoRps;
import malaysia.skn.sk.sknproject.ui.Interface.OnBackPressedListener;
import malaysia.skn.sk.sknproject.ui.Interface.OnSaveSuccessDataListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the step fragments and routes the Next, Back and Save buttons. The product step's change
 * listener is registered with this object in initViewData() and again in resetStep(), because that
 * fragment can be swapped for a new one.
 */
public class Fragment_MO_SD_ORD_ACPT_Main extends FragmentBase implements View.OnClickListener, OnBackPressedListener, Fragment_MO_SD_ORD_ACPT_Product.OnProdListChangeListener, OnSaveSuccessDataListener {

    /**
     * Log tag used by the ResultDelegate callbacks.
     */
    private static final String TAG = "IPAY88";
    /**
     * Reference number taken from the token-info response in getIpay88Token(). save() sends it as
     * tokenRefNo when cmCdType is not "7" or "8", and setNeedToken(false) sets it to null.
     */
    private String refno;
    /**
     * When true, Next on the check step starts the IPayIH checkout. The token response handler in
     * gotoIpay88Success() clears it after a successful status "1" save.
     */
    private boolean needToken;
    /**
     * When true and needToken is false, Next on the check step opens DialogCardInfo.
     * sendSaveResponse() clears it once the settlement response is stored.
     */
    private boolean needTokenRazor;
    /**
     * Form type given to every step fragment. The value 2 makes all the save paths take
     * getNewProdData() even for rental orders.
     */
    int mType;
    TextView mNext;
    View mBack, mSave;
    StepLayout stepLayout;
    /**
     * Indexed by TP ordinal. resetStep() replaces entries from a given index onward, so hold no
     * long-lived reference to one element.
     */
    StepFragment[] stepFragments;
    /**
     * Set in onAttach() and cleared in onDetach(). ResultDelegate is static and reaches the
     * fragment only through this field, so its callbacks need the fragment to still be attached.
     */
    static Fragment_MO_SD_ORD_ACPT_Main instance;
    /**
     * Built in getIpay88Token() and read back by gotoIpay88Success() for the merchant code,
     * payment id, amount, currency and remark. The token response therefore needs getIpay88Token()
     * to have run first.
     */
    IPayIHPayment payment;

    /**
     * Shared by the 500 ms button guard in onClick() and the 3000 ms guards in the card dialog
     * callbacks, so a button tap also restarts the dialog guard window.
     */
    private long mLastClickTime;
    /**
     * Set once the user confirms leaving at the first step. After that onBackPressed() returns
     * false, so the activity handles the repeated back press.
     */
    boolean isClose;

    private Context mContext;
    /**
     * Worked out in next() on the product step: true when any product has saleSeCd "1000". It
     * decides the cart-step branches, the product source in the save paths, the Save/Next swap on
     * the check step and cdtCheckYn.
     */
    private boolean isRental = false;
    /**
     * Filled by saveOnline() from the installation step and sent in custCond.
     */
    private String productCompetitorYn = "";
    /**
     * Request code for the READ_PHONE_STATE request made in next().
     */
    int REQUEST_READ_PHONE_STATE = 100;

    /**
     * Step labels shown by internalNext() when the agreement step is reached.
     */
    StepView CM0032, OD0057;
    View stepArgLine, stepComfirmLine;

    Gson gson = new Gson();
    /**
     * Taken from the customer step when it is left through next(), and exposed by customerType()
     * and customerTyDtlCd().
     */
    private String getCustomerType, getCustomerTyDtlCd;
    private ArrayList<HashMap<String, String>> prodList;
    private String wrhCd;
    /**
     * Shared request pieces. save() is the only method that assigns fsetlMthData and signData, and
     * saveOnline() sends these two fields as they stand.
     */
    private HashMap<String, String> userData, signData, installData, fsetlMthData;

    /**
     * Set through setCmCdType(). The values "7" and "8" make save() copy the card and token
     * details into fsetlMthData, and sendSaveResponse() labels them Credit or Debit.
     */
    private String cmCdType = "";

    /**
     * Card details from the DialogCardInfo flow. save() reads them when cmCdType is "7" or "8".
     */
    private DialogCardInfo.CardInfoVo cardInfoVo;
    /**
     * Card details from the RPS dialog, kept by sendSaveRequestRps().
     */
    private DialogCardInfoRps.CardInfoVo cardInfoVoRps;
    /**
     * Token and order id taken from the settlement response in sendSaveResponse(). save() sends
     * them as tokenid and tokenRefNo.
     */
    private String token = "";
    private String orderid =  "";
    /**
     * Worked out on the cart step: true when any product has evidReqYn "Y". While true, Next on
     * the agreement step submits the order instead of moving on, and sendSaveRequestRps() attaches
     * evidCond.
     */
    private boolean isEvidReqYn = false;

    /**
     * Worked out in next() on the product step. It also picks the check-step prompt and is sent
     * with save()'s result.
     */
    private boolean isHelloMagic = false;
    /**
     * Set on the cart step. When the agreement step submits an order that needs evidence, it
     * chooses saveOnline() (true) or saveRps() (false).
     */
    private boolean isPaymentOTP, isCrossPackage = false;

    /**
     * Needs the host activity to be an ActivityBase because of the cast below. The context is kept
     * for dialogs, preferences and API calls.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        instance = this;
        mContext = context;
        ((ActivityBase) getActivity()).setLiveChat(View.GONE);
    }

    /**
     * Clears the static reference so ResultDelegate does not reach a detached fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        instance = null;
    }

    /**
     * Runs once the view exists, so getView() is non-null for hiding the keyboard.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DisplayUtil.hideKeyboard(getView(), mContext);
    }
    /** 양식 타입 */
    public void setType(int t) {
        // Needs initData() to have built stepFragments first, because the loop below reads the
        // array.
        mType = t;

        for (StepFragment f : stepFragments) {
            f.setType(mType);
        }
    }

    /**
     * Sends the auth option code to every current step fragment. Fragments created later by
     * resetStep() receive only the type.
     */
    public void setAuthOptCd(String authOptCd) {
        for (StepFragment f : stepFragments) {
            f.setAuthOptCd(authOptCd);
        }
    }
    /** 고객 세부 유형 별 타입*/
    public void setCustTyDtlCd(String custTyDtlCd) {
        // Called by next() on a rental product step with the customer step's custTyDtlCd.
        for (StepFragment f : stepFragments) {
            f.setCustTyDtlCd(custTyDtlCd);
        }
    }

    /**
     * Called by next() on a rental product step with the customer's refCd4.
     */
    public void setCustRefCd4(String custRefCd4) {
        for (StepFragment f : stepFragments) {
            f.setCustRefCd4(custRefCd4);
        }
    }

    /**
     * Turning the flag off puts back the Next text stored in its view tag, undoing "Check
     * Validity", and drops the old reference number.
     */
    public void setNeedToken(boolean b){
        needToken = b;
        if(!b){
            Define.setTextFromTag(mNext);
            refno = null;
        }
    }
    /**
     * Same as setNeedToken() for the web-view flow: false puts back Next's tag text and clears
     * orderid.
     */
    public void setNeedTokenRazor(boolean b){
        needTokenRazor = b;
        if(!b){
            Define.setTextFromTag(mNext);
            orderid = null;
        }
    }

    /** 렌탈 여부 **/
    public void setRentalProcessing(boolean b) {
        // next() sets this to false first on each product-step pass and to true only for rental
        // products.
        isRental = b;
    }

    @Override
    public void initData() {
        // The array order must match TP, because every lookup in this class uses
        // stepFragments[TP.X.ordinal()] and the step positions come from StepLayout.
        stepFragments = new StepFragment[]{
                new Fragment_MO_SD_ORD_ACPT_Customer(),
                new Fragment_MO_SD_ORD_ACPT_Installation(),
                new Fragment_MO_SD_ORD_ACPT_Product(),
                new Fragment_MO_SD_ORD_ACPT_Cart(),
                new Fragment_MO_SD_ORD_ACPT_Agreement(),
                new Fragment_MO_SD_ORD_ACPT_Check(),
        };
    }

    @Override
    public void initView(View v) {
        // 스텝퍼 사용 처리
        mNext = v.findViewById(R.id.next);
        mBack = v.findViewById(R.id.back);
        mSave = v.findViewById(R.id.save);
        stepLayout = v.findViewById(R.id.stepLayout);
        CM0032 = v.findViewById(R.id.CM0032);
        OD0057 = v.findViewById(R.id.OD0057);
        stepArgLine = v.findViewById(R.id.stepArgLine);
        stepComfirmLine = v.findViewById(R.id.stepComfirmLine);

        // All three buttons go through onClick(), which drops taps that come within 500 ms of the
        // last accepted one.
        mNext.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mSave.setOnClickListener(this);

        // 스텝퍼 설정 처리
        stepLayout.setOnSelectStepListener(new StepLayout.OnSelectStepListener() {
            @Override
            public void onSelectStep(int step) {
                // The back-stack depth is used as the current step: the first step is added with
                // replace and no back-stack entry, and every later step adds one entry. For
                // example, selecting step 3 from depth 1 runs next() up to twice, stopping as soon
                // as a step does not advance at once, and selecting step 0 from depth 2 runs
                // back() twice.
                int now = getChildFragmentManager().getBackStackEntryCount();
                int diff = step - now;
                boolean isGoNext = diff > 0;
                diff = Math.abs(diff);

                // now is read once before the loop, so going back from the cart depth uses
                // back(false) on every pass. Other depths use back(true), which lets the agreement
                // step be left and reset even when it is not on its first page.
                for(; diff > 0; diff--) {
                    if(isGoNext) {
                        int before = stepLayout.getCurrentPosition();
                        next();
                        // Flushes the add transaction so that the next loop pass's next() finds
                        // the new step with findFragmentById, not the one just left.
                        getChildFragmentManager().executePendingTransactions();
                        if (stepLayout.getCurrentPosition() == before) break;
                    } else
                        if(now == TP.CART.ordinal()) back(false);
                        else
                            back(true);
                }
            }
        });

        // viewTag
        Define.getAllTagInView(v);

        // Gives the type to the step fragments here as well, in case setType() ran before the view
        // existed.
        for(StepFragment f : stepFragments) {
            f.setType(mType);
        }

        // The first step is added with replace and no back-stack entry, so a back-stack depth of 0
        // means the customer step.
        getChildFragmentManager().beginTransaction()
            .replace(R.id.step_container,
                    stepFragments[TP.CUSTOMER.ordinal()])
            .commitAllowingStateLoss();
    }

    @Override
    public void initViewData() {
        // A stored step-state list means a previous order was left unfinished. The dialog offers
        // to restore it; declining deletes the saved data.
        if (!TextUtils.isEmpty(SimplePreferences.getStringPreference(mContext, Define.PREF_OD_STEP_STATE_LIST))) {
            final DialogMessage dialog = new DialogMessage(mContext);
            String btn = Define.getTextFromCode(mContext, "AL0025");
            String btn2 = Define.getTextFromCode(mContext, "CM0116");
            String msgTitle = Define.getTextFromCode(mContext, "CM0115");
            dialog.setOtherButtonTexts(msgTitle);
            dialog.simpleAlert(getString(R.string.al_title), btn2, btn, new DialogMessage.AlertListener() {
                @Override
                public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                    if (eventType == DialogMessage.AlertEventType.EventConfirm) {
                        String jsonString = SimplePreferences.getStringPreference(mContext, Define.PREF_OD_STEP_STATE_LIST);
                        Type type = new TypeToken<ArrayList<HashMap<String, Boolean>>>() {
                        }.getType();
                        // Restores each step's enabled flags from the Gson list saved by
                        // saveState().
                        ArrayList<HashMap<String, Boolean>> obj = gson.fromJson(jsonString, type);
                        stepLayout.loadState(obj);

                        // Only the customer and installation steps are restored, because
                        // saveState() runs only while the position is below PRODUCT. Each is read
                        // from the preference named after its class.
                        for (int i = 0; i < 2; i++) {
                            StepFragment fragment = stepFragments[i];
                            jsonString = SimplePreferences.getStringPreference(mContext, fragment.getClass().getSimpleName());
                            Log.d("TAG", fragment.getClass().getSimpleName() + " : " + jsonString);
                            // Parsing into a raw HashMap lets Gson pick the value types, so JSON
                            // numbers come back as Double.
                            HashMap<String, Object> result = gson.fromJson(jsonString, HashMap.class);
                            fragment.setLoadData(result);
                        }

                        // Only the visible customer step is told to load now. The installation
                        // step keeps its data until it is shown.
                        stepFragments[TP.CUSTOMER.ordinal()].loadData();
                    } else {
                        // Declining removes the step-state list, both step snapshots and the
                        // trade-up keys.
                        removeSaveData();
                    }
                }
            });
        }

        ((Fragment_MO_SD_ORD_ACPT_Product) stepFragments[TP.PRODUCT.ordinal()]).setOnProdListChangeListener(this);
    }

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_sd_ord_acpt_main;
    }

    @Override
    public void onClick(View v) {
        // For example, a second tap 300 ms after the last accepted one returns here without
        // updating mLastClickTime, so the window still counts from the first tap.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
            return;
        mLastClickTime = SystemClock.elapsedRealtime();

        if(v == mNext) {
            next();
        } else if(v == mBack) {
            this.back(false);
        } else if(v == mSave) {
            save();
        }
    }
    /**
     * 다른 사용자 선택시 step초기화
     */
    public void changedUser() {
        // A different customer makes every step from installation onward invalid (indexes 1 to 5).
        resetStep(TP.INSTALL.ordinal());
    }
    /**
     * 트레이드업 관련 프리퍼런스 변수 저장
     */
    public void setTradeUp(String oldCntrNo, String itemTyCd)
    {
        // Read by the save paths: when the customer's loyaltyProgram is "02" and this value is
        // non-empty, each product gets oldCntrNo. removeSaveData() deletes both keys.
        SimplePreferences.setPreferences(mContext, "tradeUpOldCntrNo", oldCntrNo);
        SimplePreferences.setPreferences(mContext, "selectedItemTyCd", itemTyCd);
    }
    /**
     * 배송지 변경시 step 초기화
     */
    public void changedAddress() {
        // A new address invalidates the product choice and every later step (indexes 2 to 5).
        resetStep(TP.PRODUCT.ordinal());
    }

    /**
     * Replaces each step from type onward with a fresh fragment from StepLayout, gives it the
     * current type and marks it disabled. For example, type 2 with six states rebuilds indexes 2
     * to 5. The product listener is registered again because the product fragment may just have
     * been replaced, and Save is re-enabled. The loop bound is the state list's size, so it must
     * not exceed stepFragments.length.
     */
    private void resetStep(int type) {
        final ArrayList<HashMap<String, Boolean>> list = stepLayout.getStepState();
        int i = type;

        for(;i < list.size(); i++) {
            stepFragments[i] = stepLayout.createFragment(i);
            stepFragments[i].setType(mType);
            list.get(i).put("isEnabled", false);
        }

        stepLayout.loadState(list);
        ((Fragment_MO_SD_ORD_ACPT_Product) stepFragments[TP.PRODUCT.ordinal()]).setOnProdListChangeListener(this);
        ((Fragment_MO_SD_ORD_ACPT_Product) stepFragments[TP.PRODUCT.ordinal()]).setSalesQuot(false);
        setSaveEnable(true);
    }

    /**
     * Signature and consent data as the agreement step reports it.
     */
    public HashMap<String, String> getAgreementSignData() {
        return stepFragments[TP.AGREEMENT.ordinal()].getData();
    }

    public HashMap<String, String> getCustData() {
        return stepFragments[TP.CUSTOMER.ordinal()].getData();
    }

    /**
     * All products held by the product step. The cart branch scans them for evidReqYn and
     * saveRps() passes them to the RPS dialog.
     */
    public ArrayList<HashMap<String, String>> getProdAllData() {
        return ((Fragment_MO_SD_ORD_ACPT_Product) stepFragments[TP.PRODUCT.ordinal()]).getProdAllData();
    }

    public String customerType(){
        return getCustomerType;
    }

    public String customerTyDtlCd(){
        return getCustomerTyDtlCd;
    }

    /**
     * Returns the check step's data, which save() also uses as the payment-method map.
     */
    public HashMap<String, String> getPaymentTypeData() {
        return stepFragments[TP.CONFIRM.ordinal()].getData();
    }

    public ArrayList<HashMap<String, String>> getProdList() {
        return ((Fragment_MO_SD_ORD_ACPT_Product) stepFragments[TP.PRODUCT.ordinal()]).getProdData();
    }

    public ArrayList<HashMap<String, String>> getNewProdList() {
        return ((Fragment_MO_SD_ORD_ACPT_Product) stepFragments[TP.PRODUCT.ordinal()]).getNewProdData();
    }

    /**
     * Warehouse code from the last lookup on the installation step, or null if no lookup has
     * succeeded.
     */
    public String getWrhCd() {
        return wrhCd;
    }

    /** 다음 스텝 */
    public void next() {
        // Without READ_PHONE_STATE the tap only requests the permission and returns. The step does
        // not advance until Next is tapped again after the grant.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
            return;
        }

        int num = stepLayout.getCurrentPosition();

        // Snapshots the customer or installation step before it is left, so initViewData() can
        // restore it later.
        if (num < TP.PRODUCT.ordinal())
            saveState();

        // The step is taken from the fragment now in the container, not from stepLayout's
        // position.
        final Fragment container = getChildFragmentManager().findFragmentById(R.id.step_container);

        // When the cart found evidence-required products, Next on the agreement step submits only
        // once the agreement reports its evidence page. Any earlier Next does nothing, and
        // validationCheck() is not run on this path.
        if (container instanceof Fragment_MO_SD_ORD_ACPT_Agreement && isEvidReqYn) {
            if(((Fragment_MO_SD_ORD_ACPT_Agreement) container).isEvidReqPage()){
                // isPaymentOTP holds the online choice made on the cart step.
                if(isPaymentOTP){
                    saveOnline();
                }else{
                    saveRps();
                }
            }
        } else {
            if (container instanceof StepFragment) {
                // A failed validationCheck() stops every branch below without advancing.
                if (((StepFragment) container).validationCheck()) {
                    // The installation step advances only after a warehouse lookup for its
                    // postcode and the customer number. The resulting wrhCd is kept for
                    // getWrhCd().
                    if (container instanceof Fragment_MO_SD_ORD_ACPT_Installation) {
                        Define.addLoading(mContext, null);
                        String postNo = ((Fragment_MO_SD_ORD_ACPT_Installation) container).getPostNo();
                        HashMap<String, String> wrhParam = new HashMap<>();
                        wrhParam.put("postNo", postNo);

                        // The postcode is also stored under zipCreditCheck for other screens to
                        // read.
                        SimplePreferences.setPreferences(getActivity(), "zipCreditCheck", postNo);
                        String custNo = Define.nullCheck(stepFragments[TP.CUSTOMER.ordinal()].getData().get("custNo"));
                        wrhParam.put("custNo", custNo);

                        ConnectValue c = new ConnectValue(mContext);
                        c.addConnectMapAll("cond", wrhParam);

                        ApiSV svc = new ApiSV(mContext);
                        svc.restGetWrh(c, new ConnectPost(mContext) {
                            @Override
                            public void completeSync(String xml, StringBuffer errMsg) {
                                // The loading overlay is removed before parsing. A null result
                                // from validResultData leaves the step where it is.
                                Define.removeLoading();
                                JSONObject jsonObject = Define.validResultData(mContext, xml, errMsg);
                                if (jsonObject != null) {
                                    JSONArray jsonArray = jsonObject.optJSONArray("cond");

                                    try {
                                        // With an empty cond array the alert shows rtnMsg.
                                        // list.get(0) then throws into the catch below, so
                                        // internalNext() is not reached and the step stays put.
                                        if (jsonArray.length() == 0) {
                                            // 데이터 없을시 알럿
                                            DialogMessage dialog = new DialogMessage(mContext);
                                            dialog.simpleAlert(Define.nullCheck(jsonObject.getString("rtnMsg")));
                                        }
                                        ArrayList<HashMap<String, String>> list = Define.jsonArrayToArrayList(jsonArray);
                                        HashMap<String, String> wrhMap = list.get(0);

                                        wrhCd = wrhMap.get("wrhCd");
                                        internalNext();
                                    } catch (Exception e) {
                                    }

                                }
                            }
                        });
                    } else if(container instanceof Fragment_MO_SD_ORD_ACPT_Product){
                        // Fee values are copied into the public fields getRentalFee and
                        // getOrderPayment for other steps to read.
                        getRentalFee = ((Fragment_MO_SD_ORD_ACPT_Product) container).rentalFee();
                        getOrderPayment = ((Fragment_MO_SD_ORD_ACPT_Product) container).orderPayment();
                        ArrayList<HashMap<String, String>> prodData = ((Fragment_MO_SD_ORD_ACPT_Product) container).getProdData();
                        boolean isRentalProduct = false;
                        // Both flags are cleared before the scan so a product list edited since
                        // the last pass is judged again.
                        setRentalProcessing(false);
                        isHelloMagic = false;
                        // isHelloMagic takes the value of each product in turn until the first
                        // rental product stops the loop. For example, with [A: isHelloMagic Y,
                        // saleSeCd 2000] followed by [B: isHelloMagic N, saleSeCd 1000], it ends
                        // as false.
                        for (HashMap<String, String> map : prodData) {
                            isHelloMagic = "Y".equals(map.get("isHelloMagic"));
                            if (("1000").equals(map.get("saleSeCd"))) {
                                isRentalProduct = true;
                                break;
                            }
                        }

                        // Orders without a rental product skip the customer setup and age check
                        // below.
                        if (!isRentalProduct) {
                            internalNext();
                            return;
                        }

                        setRentalProcessing(true); //렌탈 처리 시 true
                        String custTyCd = Define.nullCheck(getCustData().get("custTyCd"));

                        setCustTyDtlCd(Define.nullCheck(getCustData().get("custTyDtlCd")));
                        setCustRefCd4(Define.nullCheck(getCustData().get("refCd4")));
                        HashMap<String, String> userData = stepFragments[TP.CUSTOMER.ordinal()].getData();
                        // custNew becomes "Y" when the customer step has a custNo and "N" when it
                        // is empty.
                        String custNew = TextUtils.isEmpty(userData.get("custNo")) ? "N" : "Y";

                        // The age check runs only for custTyCd "1" with a non-empty nric. Every
                        // other customer moves on at once.
                        if (!"1".equals(custTyCd) || "".equals(Define.nullCheck(userData.get("nric")))) {
                            internalNext();
                        } else {
                            // Hyphens are removed before sending, so "900101-14-5678" is sent as
                            // "900101145678".
                            String nric = userData.get("nric").replace("-", "");
                            ConnectValue c = new ConnectValue(context);
                            c.addConnectMap("custCond", "nric", nric);
                            c.addConnectMap("custCond", "custNew", custNew);
                            ApiSD svc = new ApiSD(context);
                            Define.addLoading(context, null);
                            svc.apiCheckOrdAge(c, new ConnectPost(context) {
                                @Override
                                public void completeSync(@Nullable String xmlString, StringBuffer errMsg) {
                                    Define.removeLoading();
                                    JSONObject jObj = Define.validResultData(mContext, xmlString, errMsg);

                                    if (jObj != null) {
                                        // An "able" value of n or N blocks the step with an alert.
                                        // Any other value, including a missing key, moves on. A
                                        // null result does neither.
                                        if ("n".equalsIgnoreCase(jObj.optString("able"))) {
                                            DialogMessage dialog = new DialogMessage(Fragment_MO_SD_ORD_ACPT_Main.context);
                                            dialog.simpleAlert(Define.getTextFromCode(Fragment_MO_SD_ORD_ACPT_Main.context, "AL0054"));
                                        } else {
                                            internalNext();
                                        }
                                    }
                                }
                            });
                        }
                        // 장바구니에서 온라인 선택 시 저장
                    } else if(container instanceof Fragment_MO_SD_ORD_ACPT_Cart) {
                        // Cleared on every pass through the cart step, so a product list changed
                        // since the last pass is judged again.
                        isEvidReqYn = false;

                        if(isRental) {
                            for (HashMap<String, String> map : getProdAllData()) {
                                if ("Y".equals(map.get("evidReqYn"))) {
                                    isEvidReqYn = true;
                                    break;
                                }
                            }

                            // Rental orders use isOnlineCheck2() for the online choice. Non-rental
                            // orders use isOnlineCheck() below.
                            isPaymentOTP = ((Fragment_MO_SD_ORD_ACPT_Cart)container).isOnlineCheck2();

                            // Four cases: online with evidence moves to the agreement step, online
                            // without evidence saves online now, offline with evidence moves to
                            // the agreement step, and offline without evidence opens the RPS card
                            // dialog now.
                            if(((Fragment_MO_SD_ORD_ACPT_Cart)container).isOnlineCheck2()){
                                if(isEvidReqYn){
                                    internalNext();
                                }else{
                                    saveOnline();
                                }
                            }else{
                                if (isEvidReqYn) {
                                    internalNext();
                                } else {
                                    saveRps();
                                }
                            }

                        } else {
                            // Non-rental online orders that need evidence advance to the agreement
                            // step and save online from there. Those without evidence save
                            // immediately.
                            if (((Fragment_MO_SD_ORD_ACPT_Cart) container).isOnlineCheck()) {
                                for (HashMap<String, String> map : getProdAllData()) {
                                    if ("Y".equals(map.get("evidReqYn"))) {
                                        isEvidReqYn = true;
                                        break;
                                    }
                                }

                                if (isEvidReqYn) {
                                    isPaymentOTP = true;
                                    internalNext();
                                    return;
                                }

                                saveOnline();
                            } else {
                                // Non-rental offline orders go on to the agreement step without
                                // changing isPaymentOTP.
                                internalNext();
                            }
                        }
                    } else if(container instanceof Fragment_MO_SD_ORD_ACPT_Check && needToken){
                        // needToken is tested first, so when both token flags are true the IPayIH
                        // checkout runs and the card dialog does not open.
                        getIpay88Token();
                    } else if(container instanceof Fragment_MO_SD_ORD_ACPT_Check && needTokenRazor){
                        // HelloMagic orders first show an alert. The card dialog opens from the
                        // alert's callback whichever event it reports.
                        if(this.isHelloMagic){
                            new DialogMessage(getActivity()).simpleAlert(Define.getTextFromCode(mContext,"AL0196"), new DialogMessage.AlertListener() {
                                @Override
                                public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                                    DialogCardInfo dialog = new DialogCardInfo(getActivity(), new DialogCardInfo.OnRequestSuccessListener() {
                                        @Override
                                        public void onRequestSuccess(Dialog view, DialogCardInfo.CardInfoVo cardInfoVo) {
                                            // The 3000 ms guard drops a repeated submit from the
                                            // dialog. It shares mLastClickTime with the button
                                            // guard.
                                            if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
                                                return;
                                            }
                                            mLastClickTime = SystemClock.elapsedRealtime();

                                            sendSaveRequest(cardInfoVo, (DialogCardInfo)view);
                                        }
                                    });
                                    dialog.show();
                                }
                            });
                        }else{
                            DialogCardInfo dialog = new DialogCardInfo(getActivity(), new DialogCardInfo.OnRequestSuccessListener() {
                                @Override
                                public void onRequestSuccess(Dialog view, DialogCardInfo.CardInfoVo cardInfoVo) {
                                    if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
                                        return;
                                    }
                                    mLastClickTime = SystemClock.elapsedRealtime();

                                    sendSaveRequest(cardInfoVo, (DialogCardInfo)view);
                                }
                            });
                            dialog.setData(getCustData());
                            dialog.show();
                        }
                        //겟커스터머 타입 전송 후 바로 다음스텝
                    } else if (container instanceof Fragment_MO_SD_ORD_ACPT_Agreement) {
                        // Without the evidence flag the agreement step simply moves on. Its data
                        // is read later by the save paths.
                        internalNext();
                    } else {
                        // Every other step class has its own branch above, so what remains is
                        // treated as the customer step and the cast relies on that. The customer
                        // type values are kept for the later steps.
                        Fragment_MO_SD_ORD_ACPT_Customer cntnr = (Fragment_MO_SD_ORD_ACPT_Customer) container;
                        getCustomerType = cntnr.passCustomerType();
                        getCustomerTyDtlCd = cntnr.passCustomerTyDtlCd();
                        internalNext();
                    }
                }
            }
        }
    }

    /**
     * Opens the RPS card dialog with the full product list and the customer's detail type. A
     * confirmed entry goes to sendSaveRequestRps() behind the 3000 ms guard.
     */
    private void saveRps() {
        ArrayList<HashMap<String, String>> getProdList= getProdAllData();
        String getCustomerTyDtlCD= Define.nullCheck(getCustData().get("custTyDtlCd"));
        DialogCardInfoRps dialog = new DialogCardInfoRps(getActivity(),getProdList,getCustomerTyDtlCD,  new DialogCardInfoRps.OnRequestSuccessListener() {
            @Override
            public void onRequestSuccess(Dialog view, DialogCardInfoRps.CardInfoVo cardInfoVoRps) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                sendSaveRequestRps(cardInfoVoRps, (DialogCardInfoRps) view);
            }
        });
        userData = stepFragments[TP.CUSTOMER.ordinal()].getData();
        // The customer data must contain loyaltyProgram, or this line throws. The value "01" marks
        // the order as a cross package for the dialog.
        dialog.setIsCrossPackage(userData.get("loyaltyProgram").equals("01"));
        dialog.setData(getCustData());

        dialog.show();
    }

    /**
     * Moves StepLayout forward and shows the fragment at the index it returns. Each call adds one
     * back-stack entry, which keeps onSelectStep()'s depth count equal to the step index.
     */
    private void internalNext(){
        FragmentManager f = getChildFragmentManager();
        int result = stepLayout.next();

        // Back is made visible for every index except the last. For example, result 5 with six
        // steps leaves Back as it was.
        if(result != stepFragments.length-1) {
            mBack.setVisibility(View.VISIBLE);
        }

        FragmentTransaction transaction =
                f.beginTransaction();
        // Arriving at the check step, the last one: it gets the products.
        if(result == TP.CONFIRM.ordinal()) {
            ArrayList<HashMap<String, String>> list = ((Fragment_MO_SD_ORD_ACPT_Product) stepFragments[TP.PRODUCT.ordinal()]).getProdData();

            // On the check step, Next is relabelled "Check Validity" when a token must be
            // collected. Non-rental orders that are not HelloMagic go straight to Save. back()
            // puts the text back from the tag.
            if(isHelloMagic) {
                if (needToken) {
                    mNext.setText("Check Validity");
                }
                if (needTokenRazor) {
                    mNext.setText("Check Validity");
                }
            } else {
                if(!isRental){
                    mNext.setVisibility(View.GONE);
                    mSave.setVisibility(View.VISIBLE);
                }else{
                    if (needToken) {
                        mNext.setText("Check Validity");
                    }
                    if (needTokenRazor) {
                        mNext.setText("Check Validity");
                    }
                }
            }

            ((Fragment_MO_SD_ORD_ACPT_Check) stepFragments[TP.CONFIRM.ordinal()]).setProdData(list);

        } else if (result == TP.PRODUCT.ordinal()) {
            // The arguments are set before the fragment is added, so the product step always
            // starts out of sales-quote mode.
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSalesQuot", false);
            stepFragments[result].setArguments(bundle);
        } else if (result == TP.AGREEMENT.ordinal()) {
            // Reaching the agreement step reveals the later step labels and their connecting
            // lines.
            stepComfirmLine.setVisibility(View.VISIBLE);
            stepArgLine.setVisibility(View.VISIBLE);
            CM0032.setVisibility(View.VISIBLE);
            OD0057.setVisibility(View.VISIBLE);
        }

        // Entries are named after the step class. popBackStack() in back() removes them one per
        // call.
        transaction.addToBackStack(stepFragments[result].getClass().getSimpleName());
        transaction.add(R.id.step_container,
                stepFragments[result])
                .commitAllowingStateLoss();
    }

    /**
     * isCloseClick decides whether the agreement step may be left when it is not on its first
     * page. onSelectStep() uses true to jump back past it.
     */
    public void back(boolean isCloseClick) {
        int num = stepLayout.getCurrentPosition();

        // Snapshots the customer or installation step before leaving it, as next() does.
        if (num < TP.PRODUCT.ordinal())
            saveState();

        FragmentManager f = getChildFragmentManager();

        // From the agreement step, an ordinary back press is ignored unless the agreement reports
        // its first page. Leaving the step rebuilds the agreement and check steps as new, disabled
        // fragments.
        if (stepLayout.getCurrentPosition() == TP.AGREEMENT.ordinal()) {
            if (!isCloseClick && !((Fragment_MO_SD_ORD_ACPT_Agreement) stepFragments[TP.AGREEMENT.ordinal()]).isFirstPageTypeBackView()) {
                return;
            }
            resetStep(TP.AGREEMENT.ordinal());
        }

        // popBackStack() is asynchronous, while stepLayout.previous() moves the indicator at once
        // and returns the new position.
        f.popBackStack();
        // Position 0 is the customer step, which has no Back button. Any other position drops Save
        // and shows Next again.
        if (stepLayout.previous() == 0) {
            mBack.setVisibility(View.GONE);
            mNext.setVisibility(View.VISIBLE);
        } else {
            mNext.setVisibility(View.VISIBLE);
            mSave.setVisibility(View.GONE);
        }

        // Puts back the Next caption stored in the view tag, undoing "Check Validity".
        Define.setTextFromTag(mNext);
    }
    /** 온라인 저장 처리 **/
    public void saveOnline() {
        // Submits an online order without a payment method. The request reuses fsetlMthData and
        // signData as save() last left them, and adds sysId NF_MO and the consent letters.
        userData = stepFragments[TP.CUSTOMER.ordinal()].getData();
        installData = stepFragments[TP.INSTALL.ordinal()].getData();
        HashMap<String, String> additionalInfo = ((Fragment_MO_SD_ORD_ACPT_Installation) stepFragments[TP.INSTALL.ordinal()]).getAdditionalInfo();

        // Type 2 or non-rental orders send the plain new-product data. Rental orders send the
        // product data prepared by setCreditProdData().
        if (mType == 2 || !isRental) {
            prodList = ((Fragment_MO_SD_ORD_ACPT_Product) stepFragments[TP.PRODUCT.ordinal()]).getNewProdData();
        } else {
            prodList = ((Fragment_MO_SD_ORD_ACPT_Product) stepFragments[TP.PRODUCT.ordinal()]).setCreditProdData();
        }

        // 추가 정보 제품에 부여
        for (HashMap<String, String> map : prodList) {
            // The installation step's additional fields are merged into every product map,
            // overwriting keys of the same name.
            map.putAll(additionalInfo);
        }

        ArrayList giftList = ((Fragment_MO_SD_ORD_ACPT_Product) stepFragments[TP.PRODUCT.ordinal()]).getNewGiftData();
        ArrayList cloneList = new ArrayList<>();

        // The copies hold Object values so that product i can carry gift list i. For example, with
        // three products and one gift list, only the first product gets cntrPrsntPrmtItemList.
        for(int i = 0; i < prodList.size(); i++) {
            HashMap<String, String> oldMap = prodList.get(i);
            HashMap<String, Object> newMap = new HashMap<>();
            for(String key : oldMap.keySet()) {
                newMap.put(key, oldMap.get(key));
            }
            if(giftList.size() > i){
                newMap.put("cntrPrsntPrmtItemList", giftList.get(i));
            }

            Log.d("TAG", "userData: " + userData + " and tradeUpOldCntrNo: " + SimplePreferences.getStringPreference(mContext, "tradeUpOldCntrNo"));

            // The customer data must contain loyaltyProgram. The trade-up contract number is
            // attached only for "02" with a non-empty stored trade-up number.
            if(userData.get("loyaltyProgram").equals("02") && !SimplePreferences.getStringPreference(mContext, "tradeUpOldCntrNo").equals("")){
                newMap.put("oldCntrNo", Define.nullCheck(SimplePreferences.getStringPreference(mContext, "tradeUpOldCntrNo")));
            }
            cloneList.add(newMap);
        }
        // Non-rental orders always send "N". Rental orders send "Y" or "N" from the stored
        // credit-check flag.
        userData.put("cdtCheckYn", isRental ? SimplePreferences.getBooleanPreference(getContext(), Define.PREF_CREDIT_CHECK) ? "Y" : "N" : "N");

        // The competitor product value is read only when the step now shown passes validation.
        // Otherwise the value from an earlier call is sent.
        final Fragment container = getChildFragmentManager().findFragmentById(R.id.step_container);

        if (container instanceof StepFragment) {
            if (((StepFragment) container).validationCheck()) {
                productCompetitorYn = ((Fragment_MO_SD_ORD_ACPT_Installation)stepFragments[TP.INSTALL.ordinal()]).getmCompProdNm();
            }
        }

        userData.put("productCompetitorYn", productCompetitorYn);

        // The seller, organisation and head-office codes come from preferences stored at login.
        HashMap<String, String> sellerMap = new HashMap<>();
        sellerMap.put("seller", SimplePreferences.getStringPreference(mContext, Define.EMPL_NO));
        sellerMap.put("saleOrgz", SimplePreferences.getStringPreference(mContext, Define.ORGZ_CD));
        sellerMap.put("hqSeCd", SimplePreferences.getStringPreference(mContext, Define.HQ_SE));

        ArrayList<HashMap<String,String>> evidList = ((Fragment_MO_SD_ORD_ACPT_Agreement) stepFragments[TP.AGREEMENT.ordinal()]).getConsentLetter();

        ConnectValue c = new ConnectValue(mContext);
        c.addConnectMapAll("custCond", userData);
        c.addConnectMapAll("fsetlMthCond", fsetlMthData);
        c.addConnectMapAll("prodCond", cloneList);
        c.addConnectMapAll("instCond", installData);
        c.addConnectMapAll("signCond", signData);
        c.addConnectMapAll("sellerCond", sellerMap);
        c.addConnectMapAll("proofFileNo", "");
        c.addConnectMapAll("tmpOrdYn", "N");
        c.addConnectMapAll("nric", userData.get("nric"));
        c.addConnectMapAll("sysId", "NF_MO");
        c.addConnectMapAll("evidCond", evidList);

        Define.addLoading(mContext, null);

        ApiSD svc = new ApiSD(mContext);
        svc.restSaveOrdReg(c, new ConnectPost(mContext) {
            @Override
            public void completeSync(@Nullable String xmlString, StringBuffer errMsg) {
                // The loading overlay is removed before parsing. A null result leaves the wizard
                // where it was, and the saved preferences stay.
                Define.removeLoading();

                JSONObject jObject = Define.validResultData(Fragment_MO_SD_ORD_ACPT_Main.context, xmlString, errMsg);
                if (jObject != null) {
                    // JSON 형태로된 내역을 dbMap으로 전환
                    HashMap<String, String> dbMap = Define.jsonObjectToHashMap(jObject);

                    // saveCompleteRps 콜
                    ((Fragment_MO_SD_ORD_ACPT) getParentFragment()).saveCompleteRps(dbMap);

                    // 성공 시 저장된 PREF 삭제
                    removeSaveData();
                }
            }
        });
    }

    /**
     * Rental orders skip the check step's validationCheck(). Others must pass it before anything
     * is built or sent.
     */
    public void save() {
        if (isRental || stepFragments[TP.CONFIRM.ordinal()].validationCheck()) {
            userData = stepFragments[TP.CUSTOMER.ordinal()].getData();
            installData = stepFragments[TP.INSTALL.ordinal()].getData();
            HashMap<String, String> additionalInfo = ((Fragment_MO_SD_ORD_ACPT_Installation) stepFragments[TP.INSTALL.ordinal()]).getAdditionalInfo();

            // The product source is chosen as in saveOnline(). For example, mType 2 on a rental
            // order still uses getNewProdData().
            if (mType == 2 || !isRental) {
                prodList = ((Fragment_MO_SD_ORD_ACPT_Product) stepFragments[TP.PRODUCT.ordinal()]).getNewProdData();
            } else {
                prodList = ((Fragment_MO_SD_ORD_ACPT_Product) stepFragments[TP.PRODUCT.ordinal()]).setCreditProdData();
            }

            // 추가 정보 제품에 부여
            for (HashMap<String, String> map : prodList) {
                map.putAll(additionalInfo);
            }

            ArrayList giftList = ((Fragment_MO_SD_ORD_ACPT_Product) stepFragments[TP.PRODUCT.ordinal()]).getNewGiftData();
            ArrayList cloneList = new ArrayList<>();

            for(int i = 0; i < prodList.size(); i++) {
                HashMap<String, String> oldMap = prodList.get(i);
                HashMap<String, Object> newMap = new HashMap<>();
                for(String key : oldMap.keySet()) {
                    newMap.put(key, oldMap.get(key));
                }
                if(giftList.size() > i){
                    newMap.put("cntrPrsntPrmtItemList", giftList.get(i));
                }

                Log.d("TAG", "userData: " + userData + " and tradeUpOldCntrNo: " + SimplePreferences.getStringPreference(mContext, "tradeUpOldCntrNo"));

                if(userData.get("loyaltyProgram").equals("02") && !SimplePreferences.getStringPreference(mContext, "tradeUpOldCntrNo").equals("")){
                    newMap.put("oldCntrNo", Define.nullCheck(SimplePreferences.getStringPreference(mContext, "tradeUpOldCntrNo")));
                }
                cloneList.add(newMap);
            }

            // The payment-method map is the check step's own data, extended in place with either
            // the card and web-view token fields or the IPayIH reference number.
            fsetlMthData = stepFragments[TP.CONFIRM.ordinal()].getData();
            if("7".equals(cmCdType) || "8".equals(cmCdType)) {
                if(cardInfoVo!=null){
                    fsetlMthData.put("cardNo", Define.nullCheck(cardInfoVo.getCcPan()));
                    fsetlMthData.put("validPdMm", Define.nullCheck(cardInfoVo.getCcMonth()));
                    // Keeps only the last two digits of the year, so "2027" becomes "27". An empty
                    // year stays "".
                    fsetlMthData.put("validPdYy", TextUtils.isEmpty(cardInfoVo.getCcYear()) ? "" : cardInfoVo.getCcYear().substring(2));
                    fsetlMthData.put("ownerNm", Define.nullCheck(cardInfoVo.getUsername()));
                    fsetlMthData.put("tokenid", token);
                    fsetlMthData.put("tokenRefNo", orderid);
                    fsetlMthData.put("bankCd", Define.nullCheck(cardInfoVo.getBankCd()));
                }
            }else{
                // refno is null when setNeedToken(false) has run since the last token request.
                fsetlMthData.put("tokenRefNo", refno);
            }

            signData = stepFragments[TP.AGREEMENT.ordinal()].getData();
            userData.put("cdtCheckYn", isRental ? SimplePreferences.getBooleanPreference(getContext(), Define.PREF_CREDIT_CHECK) ? "Y" : "N" : "N");

            HashMap<String, String> sellerMap = new HashMap<>();

            sellerMap.put("seller", SimplePreferences.getStringPreference(mContext, Define.EMPL_NO));
            sellerMap.put("saleOrgz", SimplePreferences.getStringPreference(mContext, Define.ORGZ_CD));
            sellerMap.put("hqSeCd", SimplePreferences.getStringPreference(mContext, Define.HQ_SE));

            // The six term flags are sent only when the agreement step reports that everything was
            // agreed. Otherwise an empty map is sent.
            HashMap<String, String> ordTermAgree = new HashMap<>();

            if(((Fragment_MO_SD_ORD_ACPT_Agreement)stepFragments[TP.AGREEMENT.ordinal()]).checkAllAgree()) {
                ordTermAgree.put("mthPayPrcChkYn", "Y");
                ordTermAgree.put("minCntrPerChkYn", "Y");
                ordTermAgree.put("autoDebitModeChkYn", "Y");
                ordTermAgree.put("hotlineChkYn", "Y");
                ordTermAgree.put("svcTermChkYn", "Y");
                ordTermAgree.put("pnltTermChkYn", "Y");
            }

            ArrayList<HashMap<String,String>> evidList = ((Fragment_MO_SD_ORD_ACPT_Agreement) stepFragments[TP.AGREEMENT.ordinal()]).getConsentLetter();

            ConnectValue c = new ConnectValue(mContext);

            c.addConnectMapAll("custCond", userData);
            c.addConnectMapAll("fsetlMthCond", fsetlMthData);
            c.addConnectMapAll("prodCond", cloneList);
            c.addConnectMapAll("instCond", installData);
            c.addConnectMapAll("signCond", signData);
            c.addConnectMapAll("sellerCond", sellerMap);
            c.addConnectMapAll("proofFileNo", "");
            c.addConnectMapAll("tmpOrdYn", "N");
            c.addConnectMapAll("ordTermAgree", ordTermAgree);
            c.addConnectMapAll("nric", userData.get("nric"));
            c.addConnectMapAll("evidCond", evidList);

            Define.addLoading(mContext, null);

            ApiSD svc = new ApiSD(mContext);
            svc.restSaveOrdReg(c, new ConnectPost(mContext) {
                @Override
                public void completeSync(@Nullable String xmlString, StringBuffer errMsg) {
                    Define.removeLoading();

                    JSONObject jObject = Define.validResultData(Fragment_MO_SD_ORD_ACPT_Main.context, xmlString, errMsg);
                    if (jObject != null) {
                        // JSON 형태로된 내역을 dbMap으로 전환
                        final HashMap dbMap = Define.jsonObjectToHashMap(jObject);

                        // The result map is extended for the parent's completion screen with the
                        // amount from the check step, the customer name and email, the HelloMagic
                        // and rental flags, and the stored credit grade.
                        String getPrefCdtScoreGradCd = getCdtScoreGradCd();

                        dbMap.put("amount", ((Fragment_MO_SD_ORD_ACPT_Check) stepFragments[TP.CONFIRM.ordinal()]).calculatePay());
                        dbMap.put("custNm", userData.get("custNm"));
                        dbMap.put("custEmail", userData.get("email"));
                        dbMap.put("isHelloMagic", isHelloMagic ? "Y" : "N");
                        dbMap.put("cdtScoreGradCd", getPrefCdtScoreGradCd);
                        dbMap.put("isRental", !isRental ? "N" : "Y");

                        ((Fragment_MO_SD_ORD_ACPT) getParentFragment()).saveComplete(dbMap);
                        removeSaveData();
                    }
                }
            });

        }
    }
    /**
     * 임시 주문 저장
     **/
    public void tempOrder(){
        // Saves a draft order: tmpOrdYn "Y", sysId "TEMP", and empty signature, payment and terms
        // maps. It uses the same product copying as the full saves.
        userData = stepFragments[TP.CUSTOMER.ordinal()].getData();
        installData = stepFragments[TP.INSTALL.ordinal()].getData();
        HashMap<String, String> additionalInfo = ((Fragment_MO_SD_ORD_ACPT_Installation) stepFragments[TP.INSTALL.ordinal()]).getAdditionalInfo();

        if (mType == 2 || !isRental) {
            prodList = ((Fragment_MO_SD_ORD_ACPT_Product) stepFragments[TP.PRODUCT.ordinal()]).getNewProdData();
        } else {
            prodList = ((Fragment_MO_SD_ORD_ACPT_Product) stepFragments[TP.PRODUCT.ordinal()]).setCreditProdData();
        }

        // 추가 정보 제품에 부여
        for (HashMap<String, String> map : prodList) {
            map.putAll(additionalInfo);
        }

        ArrayList giftList = ((Fragment_MO_SD_ORD_ACPT_Product) stepFragments[TP.PRODUCT.ordinal()]).getNewGiftData();
        ArrayList cloneList = new ArrayList<>();

        for(int i = 0; i < prodList.size(); i++) {
            HashMap<String, String> oldMap = prodList.get(i);
            HashMap<String, Object> newMap = new HashMap<>();
            for(String key : oldMap.keySet()) {
                newMap.put(key, oldMap.get(key));
            }
            if(giftList.size() > i){
                newMap.put("cntrPrsntPrmtItemList", giftList.get(i));
            }

            Log.d("TAG", "userData: " + userData + " and tradeUpOldCntrNo: " + SimplePreferences.getStringPreference(mContext, "tradeUpOldCntrNo"));
            if(userData.get("loyaltyProgram").equals("02") && !SimplePreferences.getStringPreference(mContext, "tradeUpOldCntrNo").equals("")){
                newMap.put("oldCntrNo", Define.nullCheck(SimplePreferences.getStringPreference(mContext, "tradeUpOldCntrNo")));
            }
            cloneList.add(newMap);
        }
        // Only non-rental drafts force cdtCheckYn to "N". Rental drafts send whatever the customer
        // data already holds.
        if(!isRental) {
            userData.put("cdtCheckYn", "N");
        }

        HashMap<String, String> sellerMap = new HashMap<>();

        sellerMap.put("seller", SimplePreferences.getStringPreference(mContext, Define.EMPL_NO));
        sellerMap.put("saleOrgz", SimplePreferences.getStringPreference(mContext, Define.ORGZ_CD));
        sellerMap.put("hqSeCd", SimplePreferences.getStringPreference(mContext, Define.HQ_SE));

        ConnectValue c = new ConnectValue(mContext);

        c.addConnectMapAll("custCond", userData);
        c.addConnectMapAll("prodCond", cloneList);
        c.addConnectMapAll("instCond", installData);
        c.addConnectMapAll("sellerCond", sellerMap);
        c.addConnectMapAll("proofFileNo", "");
        c.addConnectMapAll("tmpOrdYn", "Y");

        c.addConnectMapAll("signCond", new HashMap<String, String>());
        c.addConnectMapAll("fsetlMthCond", new HashMap<String, String>());
        c.addConnectMapAll("ordTermAgree", new HashMap<String, String>());
        c.addConnectMapAll("nric",userData.get("nric"));
        c.addConnectMapAll("sysId", "TEMP");

        Define.addLoading(mContext, null);

        ApiSD svc = new ApiSD(mContext);
        svc.restSaveOrdReg(c, new ConnectPost(mContext) {
            @Override
            public void completeSync(@Nullable String xmlString, StringBuffer errMsg) {
                // Here the loading overlay is removed after the result is handled, whatever the
                // outcome.
                JSONObject jObject = Define.validResultData(Fragment_MO_SD_ORD_ACPT_Main.context, xmlString, errMsg);

                if (jObject != null) {
                    HashMap dbMap = Define.jsonObjectToHashMap(jObject);

                    // calculatePay() is read from the check step even for a draft, so the check
                    // fragment must exist in stepFragments.
                    dbMap.put("amount", ((Fragment_MO_SD_ORD_ACPT_Check) stepFragments[TP.CONFIRM.ordinal()]).calculatePay());
                    dbMap.put("custNm", userData.get("custNm"));

                    ((Fragment_MO_SD_ORD_ACPT) getParentFragment()).saveTempComplete(dbMap);

                    removeSaveData();
                }
                Define.removeLoading();
            }
        });

    }

    @Override
    public boolean onBackPressed() {
        // Returning true keeps the activity from handling back. false lets it close the screen.
        int num = stepLayout.getCurrentPosition();

        if (isClose) {
            return false;
        }

        // On the first step with entered data, a confirm dialog asks before leaving. Confirming
        // saves the step, sets isClose and sends back to the activity again, which this method
        // then lets through.
        if (num == 0) {
            if (stepFragments[TP.CUSTOMER.ordinal()].hasData()) {
                //데이터 입력 여부 확인
                final DialogMessage dialog = new DialogMessage(mContext);
                String btn = Define.getTextFromCode(mContext, "AL0024");
                String btn2 = Define.getTextFromCode(mContext, "CM0123");
                String msgTitle = Define.getTextFromCode(mContext, "CM0124");
                dialog.setOtherButtonTexts(msgTitle);
                dialog.simpleAlert(getString(R.string.al_title), btn2, btn, new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                        if (eventType == DialogMessage.AlertEventType.EventConfirm) {
                            isClose = true;
                            saveState();
                            getActivity().onBackPressed();
                        }
                    }
                });
                return true;
            }
            // With nothing entered on the first step, any stored draft state is discarded and the
            // activity handles back.
            removeSaveData();
            return false;
        }

        // Any later step goes back one step, under the agreement-step rule in back().
        back(false);
        return true;
    }

    /**
     * The current fragment's snapshot is stored under its class simple name, the same key
     * initViewData() reads and removeSaveData() deletes. The step-state list is stored with it, as
     * getStepState() returns it for the PRODUCT ordinal.
     */
    public void saveState() {
        StepFragment f = (StepFragment) getChildFragmentManager().findFragmentById(R.id.step_container);
        String jsonString = gson.toJson(f.getSaveData());
        Log.d("TAG", "saveState: " + jsonString);
        SimplePreferences.setPreferences(mContext, f.getClass().getSimpleName(), jsonString);
        SimplePreferences.setPreferences(mContext, Define.PREF_OD_STEP_STATE_LIST, gson.toJson(stepLayout.getStepState(TP.PRODUCT.ordinal())));
    }

    /**
     * Deletes the restore data for the first two steps and the trade-up keys that setTradeUp()
     * stored.
     */
    public void removeSaveData() {
        SimplePreferences.removePreferences(mContext, Define.PREF_OD_STEP_STATE_LIST);
        SimplePreferences.removePreferences(mContext, "Fragment_MO_SD_ORD_ACPT_Customer");
        SimplePreferences.removePreferences(mContext, "Fragment_MO_SD_ORD_ACPT_Installation");
        SimplePreferences.removePreferences(mContext, "tradeUpOldCntrNo");
        SimplePreferences.removePreferences(mContext, "selectedItemTyCd");
    }

    /**
     * Needs at least one product, because the first one's name is sent as the description. The
     * server returns the checkout parameters, which are copied into an IPayIHPayment and started
     * with request code 1. The result comes back through ResultDelegate.
     */
    public void getIpay88Token() {
        HashMap<String, String> prodData = getProdList().get(0);
        HashMap<String, String> userData = getCustData();

        // 요청 정보 셋팅
        HashMap<String, String> map = new HashMap<>();
        map.put("username", userData.get("custNm"));
        map.put("useremail", userData.get("email"));
        map.put("usercontact", userData.get("mobNo"));
        map.put("proddesc", prodData.get("itemNm"));

        ConnectValue c = new ConnectValue(mContext);
        c.addConnectMapAll("cond", map);

        ApiFI svc = new ApiFI(mContext);
        svc.getIpayTokenInfo(c, new ConnectPost(mContext) {
            @Override
            public void completeSync(@Nullable String xmlString, StringBuffer errMsg) {
                JSONObject jObject = Define.validResultData(mContext, xmlString, errMsg);
                HashMap<String, String> ipay88Map = new HashMap<>();

                // Copies every key of the response, with nulls made empty, so the setters below
                // read from one flat map.
                if (jObject != null) {
                    if (jObject != null) {
                        Iterator<String> keys = jObject.keys();

                        while(keys.hasNext()) {
                            String key = keys.next();
                            ipay88Map.put(key, Define.nullCheck(jObject.optString(key)));
                        }
                    }

                    try {
                        payment = new IPayIHPayment();
                        payment.setMerchantKey(Define.nullCheck(ipay88Map.get("merchantkey")));
                        payment.setMerchantCode(Define.nullCheck(ipay88Map.get("merchantcode")));
                        payment.setPaymentId(Define.nullCheck(ipay88Map.get("paymentid")));
                        payment.setCurrency(Define.nullCheck(ipay88Map.get("currency")));
                        payment.setRefNo(Define.nullCheck(ipay88Map.get("refno")));
                        // Kept so that save() can send it later as tokenRefNo.
                        refno = Define.nullCheck(ipay88Map.get("refno"));
                        Double amount = 1.00d;
                        // The amount is formatted with two decimals, so 1.00 is sent as "1.00".
                        payment.setAmount(String.format("%.2f", amount));
                        payment.setProdDesc(Define.nullCheck(ipay88Map.get("proddesc")));
                        payment.setUserName(Define.nullCheck(ipay88Map.get("username")));
                        payment.setUserEmail(Define.nullCheck(ipay88Map.get("useremail")));
                        payment.setCountry(Define.nullCheck(ipay88Map.get("country")));
                        payment.setBackendPostURL(Define.nullCheck(ipay88Map.get("backendPostUrl")));
                        payment.setActionType(Define.nullCheck(ipay88Map.get("actiontype")));
                        payment.setFixpaymentid("");
                        payment.setRemark("");
                        payment.setLang(Define.nullCheck(ipay88Map.get("lang")));

                        Log.e("ipay88Map", " setMerchantCode :: " + payment.getMerchantCode());
                        Log.e("ipay88Map", " setPaymentId :: " + payment.getPaymentId());
                        Log.e("ipay88Map", " setCurrency :: " + payment.getCurrency());
                        Log.e("ipay88Map", " setRefNo :: " + payment.getRefNo());
                        Log.e("ipay88Map", " setAmount :: " + payment.getAmount());
                        Log.e("ipay88Map", " setProdDesc :: " + payment.getProdDesc());
                        Log.e("ipay88Map", " setUserName :: " + payment.getUserName());
                        Log.e("ipay88Map", " setUserEmail :: " + payment.getUserEmail());
                        Log.e("ipay88Map", " setCountry :: " + payment.getCountry());
                        Log.e("ipay88Map", " setBackendPostURL :: " + payment.getBackendPostURL());
                        Log.e("ipay88Map", " setRemark :: " + payment.getRemark());
                        Log.e("ipay88Map", " setLang :: " + payment.getLang());
                        Log.e("ipay88Map", " setActionType :: " + payment.getActionType());

                        Intent checkoutIntent = IPayIH.getInstance().checkout(payment, mContext, new ResultDelegate(), 0);
                        startActivityForResult(checkoutIntent, 1);

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
            }
        });

    }
    /*Save response*/
    public void gotoIpay88Success(HashMap<String, String> ipay88Map, final String STATUS){

        HashMap<String, String> map = new HashMap<>();
        map.put("merchantcode", Define.nullCheck(payment.getMerchantCode()));
        map.put("paymentid", payment.getPaymentId());
        map.put("refno", Define.nullCheck(ipay88Map.get("RefNo")));
        map.put("amount", Define.nullCheck(payment.getAmount()));
        map.put("currency", Define.nullCheck(payment.getCurrency()));
        map.put("remark", Define.nullCheck(payment.getRemark()));
        map.put("transid", Define.nullCheck(ipay88Map.get("TransId")));
        map.put("status", STATUS);

        // Success sends the auth code with an empty error description, and failure does the
        // reverse.
        if("1".equals(STATUS)) {
            map.put("errdesc", "");
            map.put("authcode", Define.nullCheck(ipay88Map.get("AuthCode")));
        } else {
            map.put("errdesc", Define.nullCheck(ipay88Map.get("ErrDesc")));
            map.put("authcode", "");
        }

        map.put("signature", "");
        map.put("ccname", Define.nullCheck(ipay88Map.get("ccName")));
        map.put("ccno", Define.nullCheck(ipay88Map.get("ccNo")));
        map.put("sBankname", Define.nullCheck(ipay88Map.get("SBankName")));
        map.put("sCountry", Define.nullCheck(ipay88Map.get("SCountry")));
        map.put("tokenId", Define.nullCheck(ipay88Map.get("tokenId")));

        ConnectValue c = new ConnectValue(context);
        c.addConnectMapAll("cond", map);

        ApiFI svc = new ApiFI(context);
        svc.saveIpayTokenResponse(c, new ConnectPost(context) {
            @Override
            public void completeSync(@Nullable String xmlString, StringBuffer errMsg) {
                JSONObject jObject = Define.validResultData(Fragment_MO_SD_ORD_ACPT_Main.context, xmlString, errMsg);
                if (jObject != null) {
                    try {
                        // Once a successful response is stored, the token is no longer needed and
                        // Save replaces Next. A stored failure shows an alert and leaves Next in
                        // place for another try.
                        if (STATUS.equals("1")) {
                            Define.setTextFromTag(mNext);
                            needToken = false;
                            mNext.setVisibility(View.GONE);
                            mSave.setVisibility(View.VISIBLE);
                        } else {
                            DialogMessage dialog = new DialogMessage(Fragment_MO_SD_ORD_ACPT_Main.context);
                            String btn = Define.getTextFromCode(Fragment_MO_SD_ORD_ACPT_Main.context, "AL0057");
                            dialog.simpleAlert(btn);
                        }
                    } catch (Exception e) {
                    }

                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with data is handled here. The values this class uses arrive through
        // the ResultDelegate callbacks, so this handler only builds and logs the result message.
        if (requestCode == 1 && data != null) {
            ResultPaymentMessage pm = new ResultPaymentMessage();
            Log.v("testfairy-checkpoint", "Payment Response Message");

            new ResultPaymentObject(pm);

            Log.e("Jonathan", " getStrResultExtra :: " + pm.getStrResultExtra());
            Log.e("Jonathan", " getStrResultInfo :: " + pm.getStrResultInfo());
            Log.e("Jonathan", " getMcTokenizationRet :: " + pm.getMcTokenizationRet());
        }
    }

    /**
     * A null result is ignored. Otherwise the customer name and email are added before the
     * parent's saveComplete().
     */
    @Override
    public void onSaveSuccessData(HashMap<String, String> startResult) {
        if (startResult != null) {
            userData = stepFragments[TP.CUSTOMER.ordinal()].getData();
            startResult.put("custNm", userData.get("custNm"));
            startResult.put("custEmail", userData.get("email"));

            ((Fragment_MO_SD_ORD_ACPT) getParentFragment()).saveComplete(startResult);
        }
    }

    /**
     * The outcome is not acted on here. next() checks the permission again on the next tap.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_READ_PHONE_STATE) {
            if (grantResults.length > 0)  {
                int grantResult = grantResults[0];
            }
        }
    }

    @Override
    public void onProdListChangeed(ArrayList<HashMap<String, String>> prodList) {

    }

    /**
     * Static and Serializable so it can be given to IPayIH.checkout(). It reaches the fragment
     * only through the static instance. Success calls gotoIpay88Success with "1" and failure with
     * "2". Cancel and requery do nothing, and a connection error is only logged.
     */
    public static class ResultDelegate implements IPayIHResultDelegate, Serializable {
        public static final int STATUS_CANCELED = 0;
        public static final int STATUS_FAILED = 2;
        public static final int STATUS_OK = 1;

        @Override
        public void onPaymentSucceeded(String transId, String refNo, String amount,
                                       String remark, String authCode, MCTokenizationRet mcTokenizationRet) {
            String str = "";
            str = str + "TransId\t= " + transId + "\n";
            str = str + "RefNo\t\t= " + refNo + "\n";
            str = str + "Amount\t= " + amount + "\n";
            str = str + "Remark\t= " + remark + "\n";
            str = str + "AuthCode\t= " + authCode + "\n";
            str = str + "actionType\t= " + mcTokenizationRet.getBindCardErrDesc() + "\n";
            str = str + "tokenId\t= " + mcTokenizationRet.getBindCardErrDesc() + "\n";
            str = str + "ccName\t= " + mcTokenizationRet.getBindCardErrDesc() + "\n";
            str = str + "ccNo\t= " + mcTokenizationRet.getBindCardErrDesc() + "\n";
            str = str + "SBankName\t= " + mcTokenizationRet.getBindCardErrDesc() + "\n";
            str = str + "SCountry\t= " + mcTokenizationRet.getBindCardErrDesc() + "\n";
            str = str + "BindCardErrDesc\t= " + mcTokenizationRet.getBindCardErrDesc() + "\n";
            Log.d(TAG, "onPaymentSucceeded : " + str);

            // These keys are the ones gotoIpay88Success() reads: RefNo, TransId, AuthCode,
            // tokenId, ccName, ccNo, SBankName and SCountry.
            HashMap<String, String> ipay88Map= new HashMap();
            ipay88Map.put("TransId", transId);
            ipay88Map.put("RefNo", refNo);
            ipay88Map.put("Amount", amount);
            ipay88Map.put("Remark", remark);
            ipay88Map.put("AuthCode", authCode);

            ipay88Map.put("actionType", mcTokenizationRet.getActionType());
            ipay88Map.put("tokenId", mcTokenizationRet.getTokenId());
            ipay88Map.put("ccName", mcTokenizationRet.getCcName());
            ipay88Map.put("ccNo", mcTokenizationRet.getCcNo());
            ipay88Map.put("SBankName", mcTokenizationRet.getSBankName());
            ipay88Map.put("SCountry", mcTokenizationRet.getSCountry());
            ipay88Map.put("BindCardErrDesc", mcTokenizationRet.getBindCardErrDesc());

            // Needs the fragment to be attached, because instance is null after onDetach().
            instance.gotoIpay88Success(ipay88Map, "1");
        }

        @Override
        public void onPaymentFailed(String transId, String refNo, String amount,
                                    String remark, String errDesc, MCTokenizationRet mcTokenizationRet) {
            String str = "";
            str = str + "TransId\t= " + transId + "\n";
            str = str + "RefNo\t\t= " + refNo + "\n";
            str = str + "Amount\t= " + amount + "\n";
            str = str + "Remark\t= " + remark + "\n";
            str = str + "ErrDesc\t= " + errDesc + "\n";
            str = str + "actionType\t= " + mcTokenizationRet.getBindCardErrDesc() + "\n";
            str = str + "tokenId\t= " + mcTokenizationRet.getBindCardErrDesc() + "\n";
            str = str + "ccName\t= " + mcTokenizationRet.getBindCardErrDesc() + "\n";
            str = str + "ccNo\t= " + mcTokenizationRet.getBindCardErrDesc() + "\n";
            str = str + "SBankName\t= " + mcTokenizationRet.getBindCardErrDesc() + "\n";
            str = str + "SCountry\t= " + mcTokenizationRet.getBindCardErrDesc() + "\n";
            str = str + "BindCardErrDesc\t= " + mcTokenizationRet.getBindCardErrDesc() + "\n";
            Log.d(TAG, "onPaymentFailed : " + str);

            // Same keys as the success map, with ErrDesc in place of AuthCode, as
            // gotoIpay88Success() expects for a failure.
            HashMap<String, String> ipay88Map= new HashMap();
            ipay88Map.put("TransId", transId);
            ipay88Map.put("RefNo", refNo);
            ipay88Map.put("Amount", amount);
            ipay88Map.put("Remark", remark);
            ipay88Map.put("ErrDesc", errDesc);

            ipay88Map.put("actionType", mcTokenizationRet.getActionType());
            ipay88Map.put("tokenId", mcTokenizationRet.getTokenId());
            ipay88Map.put("ccName", mcTokenizationRet.getCcName());
            ipay88Map.put("ccNo", mcTokenizationRet.getCcNo());
            ipay88Map.put("SBankName", mcTokenizationRet.getSBankName());
            ipay88Map.put("SCountry", mcTokenizationRet.getSCountry());
            ipay88Map.put("BindCardErrDesc", mcTokenizationRet.getBindCardErrDesc());

            // Failures go through the same response save with status "2", which ends in the retry
            // alert.
            instance.gotoIpay88Success(ipay88Map, "2");
        }

        @Override
        public void onPaymentCanceled(String transId, String refNo,
                                      String amount, String remark, String errDesc, MCTokenizationRet mcTokenizationRet) {
        }

        @Override
        public void onRequeryResult(String merchantCode, String refNo,
                                    String amount, String result) {
        }

        @Override
        public void onConnectionError(String merchantCode, String paymentId,
                                      String refNo, String amount, String remark, String lang, String country) {
            String str = "";
            str = str + "Merchant Code\t= " + merchantCode + "\n";
            str = str + "RefNo\t\t= " + refNo + "\n";
            str = str + "Amount\t= " + amount + "\n";
            str = str + "Remark\t= " + remark + "\n";
            str = str + "Language\t= " + lang + "\n";
            str = str + "Country\t= " + country + "\n";
            str = str + "ErrDesc\t= Had connection error while connecting to IPay server";
            Log.e(TAG, "onConnectionError: " + str);
        }
    };

    /**
     * resetStep() re-enables Save after rebuilding the steps.
     */
    public void setSaveEnable(boolean b) {
        mSave.setEnabled(b);
    }

    /**
     * Codes "1", "2", "7" and "8" need a token check first, so Next is shown as "Check Validity".
     * Any other code, such as "3", shows Save directly. save() reads the stored code to decide
     * which token fields to send.
     */
    public void setCmCdType(String cmCdType) {
        this.cmCdType = cmCdType;

        switch (this.cmCdType) {
            case "1" :
            case "2" :
            case "7" :
            case "8" :
                {
                    mNext.setVisibility(View.VISIBLE);
                    mSave.setVisibility(View.GONE);
                    mNext.setText("Check Validity");
                    break;
                }
            default:
                mNext.setVisibility(View.GONE);
                mSave.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Builds the payment-method map from the RPS dialog, with empty token fields and the deduction
     * method as fsetlMthCd. It sends the same customer, product, installation and seller data as
     * the other saves, without signature or terms maps.
     */
    private void sendSaveRequestRps(DialogCardInfoRps.CardInfoVo cardInfoVoRps, DialogCardInfoRps view) {
        this.cardInfoVoRps = cardInfoVoRps;

        //request 변수 셋팅
        HashMap<String, String> card = new HashMap<>();

        card.put("ownerNm", cardInfoVoRps.getUserNameRps());
        card.put("validPdMm", cardInfoVoRps.getCcMonthRps());
        card.put("validPdYy", cardInfoVoRps.getCcYearRps());
        card.put("tokenid", "");
        card.put("tokenRefNo", "");
        card.put("bankCd", cardInfoVoRps.getBankRps());
        card.put("fsetlMthCd", cardInfoVoRps.getDeductionMethodRps());
        card.put("cardNo", cardInfoVoRps.getCcPanRps());

        HashMap<String, String> sellerMap = new HashMap<>();
        sellerMap.put("seller", SimplePreferences.getStringPreference(mContext, Define.EMPL_NO));
        sellerMap.put("saleOrgz", SimplePreferences.getStringPreference(mContext, Define.ORGZ_CD));
        sellerMap.put("hqSeCd", SimplePreferences.getStringPreference(mContext, Define.HQ_SE));

        userData = stepFragments[TP.CUSTOMER.ordinal()].getData();
        installData = stepFragments[TP.INSTALL.ordinal()].getData();
        HashMap<String, String> additionalInfo = ((Fragment_MO_SD_ORD_ACPT_Installation) stepFragments[TP.INSTALL.ordinal()]).getAdditionalInfo();

        if (mType == 2 || !isRental) {
            prodList = ((Fragment_MO_SD_ORD_ACPT_Product) stepFragments[TP.PRODUCT.ordinal()]).getNewProdData();
        } else {
            prodList = ((Fragment_MO_SD_ORD_ACPT_Product) stepFragments[TP.PRODUCT.ordinal()]).setCreditProdData();
        }
        // 추가 정보 제품에 부여
        for (HashMap<String, String> map : prodList) {
            map.putAll(additionalInfo);
        }

        ArrayList giftList = ((Fragment_MO_SD_ORD_ACPT_Product) stepFragments[TP.PRODUCT.ordinal()]).getNewGiftData();
        ArrayList cloneList = new ArrayList<>();

        for(int i = 0; i < prodList.size(); i++) {
            HashMap<String, String> oldMap = prodList.get(i);
            HashMap<String, Object> newMap = new HashMap<>();
            for(String key : oldMap.keySet()) {
                newMap.put(key, oldMap.get(key));
            }
            if(giftList.size() > i){
                newMap.put("cntrPrsntPrmtItemList", giftList.get(i));
            }

            Log.d("TAG", "userData: " + userData + " and tradeUpOldCntrNo: " + SimplePreferences.getStringPreference(mContext, "tradeUpOldCntrNo"));

            if(userData.get("loyaltyProgram").equals("02") && !SimplePreferences.getStringPreference(mContext, "tradeUpOldCntrNo").equals("")){
                newMap.put("oldCntrNo", Define.nullCheck(SimplePreferences.getStringPreference(mContext, "tradeUpOldCntrNo")));
            }
            cloneList.add(newMap);
        }
        // Same rule as the other saves: "N" for non-rental, otherwise the stored credit-check
        // flag.
        userData.put("cdtCheckYn", isRental ? SimplePreferences.getBooleanPreference(getContext(), Define.PREF_CREDIT_CHECK) ? "Y" : "N" : "N");

        ArrayList<HashMap<String,String>> evidList = ((Fragment_MO_SD_ORD_ACPT_Agreement) stepFragments[TP.AGREEMENT.ordinal()]).getConsentLetter();

        ConnectValue c = new ConnectValue(mContext);
        c.addConnectMapAll("custCond", userData);
        c.addConnectMapAll("fsetlMthCond", card);
        c.addConnectMapAll("prodCond", cloneList);
        c.addConnectMapAll("instCond", installData);
        c.addConnectMapAll("sellerCond", sellerMap);
        c.addConnectMapAll("tmpOrdYn", "N");
        c.addConnectMapAll("nric", userData.get("nric"));

        Define.addLoading(mContext, null);

        // Consent letters are attached only when the cart step found evidence-required products.
        if(isEvidReqYn){
            c.addConnectMapAll("evidCond", evidList);
        }

        ApiSD svc = new ApiSD(mContext);
        svc.restSaveOrdReg(c, new ConnectPost(mContext) {
            @Override
            public void completeSync(@Nullable String xmlString, StringBuffer errMsg) {
                // On success the parent gets the result through saveCompleteRps() and the restore
                // data is cleared. On failure the wizard stays where it is.
                Define.removeLoading();
                JSONObject jObject = Define.validResultData(Fragment_MO_SD_ORD_ACPT_Main.context, xmlString, errMsg);

                if (jObject != null) {
                    // JSON 형태로된 내역을 dbMap으로 전환
                    HashMap<String, String> dbMap = Define.jsonObjectToHashMap(jObject);

                    // saveCompleteRps 콜
                    ((Fragment_MO_SD_ORD_ACPT) getParentFragment()).saveCompleteRps(dbMap);

                    // 성공 시 저장된 PREF 삭제
                    removeSaveData();

                }

            }
        });

    }
    /**
     * Sends the card details to saveRequest. When the response carries RequestData, a form body is
     * built from RequestURL, RequestMethod and every RequestData field and posted to
     * dsSetlCall.jsp inside a DialogWebView. The JSON that the web view returns goes to
     * sendSaveResponse().
     */
    private void sendSaveRequest(DialogCardInfo.CardInfoVo cardInfoVo, DialogCardInfo dialog) {
        this.cardInfoVo = cardInfoVo;

        //request 변수 셋팅
        HashMap<String, String> map = new HashMap<>();
        map.put("ccPan", cardInfoVo.getCcPan());
        map.put("ccCvv2", cardInfoVo.getCcCvv2());
        map.put("ccMonth", cardInfoVo.getCcMonth());
        map.put("ccYear", cardInfoVo.getCcYear());
        map.put("dspSeCd", cardInfoVo.getDspSeCd());
        map.put("username", cardInfoVo.getUsername());
        map.put("useremail", cardInfoVo.getUseremail());
        map.put("usercontact", cardInfoVo.getUsercontact());
        map.put("bankCd", cardInfoVo.getBankCd());

        ConnectValue c = new ConnectValue(mContext);
        c.addConnectMapAll("cond", map);

        ApiFI svc = new ApiFI(mContext);
        svc.saveRequest(c, new ConnectPost(mContext) {
            @Override
            public void completeSync(@Nullable String xmlString, StringBuffer errMsg) {
                final JSONObject jObject = Define.validResultData(mContext, xmlString, errMsg);

                if (jObject != null && jObject.has("RequestData")) {
                    try {
                        JSONObject requestJsonObject = jObject.optJSONObject("RequestData");
                        // The body looks like requestURL=x&requestMethod=y&k1=v1&k2=v2. Every
                        // value is URL-encoded as UTF-8, and the last pair has no trailing &.
                        StringBuffer postValue = new StringBuffer();
                        String dsSettleUrl = Define.getServerUrl() + "/jsp/rms/dsSetlCall.jsp";
                        String requestURL = jObject.optString("RequestURL");
                        postValue.append("requestURL");
                        postValue.append("=");
                        postValue.append(URLEncoder.encode(requestURL, "UTF-8"));
                        postValue.append("&");
                        postValue.append("requestMethod");
                        postValue.append("=");
                        postValue.append(URLEncoder.encode(jObject.optString("RequestMethod"), "UTF-8"));
                        postValue.append("&");

                        Iterator<String> keys = requestJsonObject.keys();

                        while(keys.hasNext()) {
                            String key = keys.next();
                            String value = requestJsonObject.optString(key);

                            postValue.append(key);
                            postValue.append("=");
                            postValue.append(URLEncoder.encode(value, "UTF-8"));

                            if(keys.hasNext()) {
                                postValue.append("&");
                            }
                        }

                        DialogWebView d = new DialogWebView(mContext, dsSettleUrl, postValue.toString());
                        d.setOnReturnDataListener(new DialogWebView.ReturnDataListener() {
                            @Override
                            public void onReturnData(String data) {
                                // The card dialog is closed only when the returned data parses as
                                // JSON. The web view closes either way.
                                if(data != null) {
                                    final JSONObject sendJson;
                                    try {
                                        sendJson = new JSONObject(data);
                                        sendSaveResponse(sendJson);
                                        dialog.dismiss();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                d.dismiss();
                            }
                        });
                        d.show();

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // Runs on every response, valid or not, so the card dialog can be submitted again.
                dialog.setSending(false);
            }
        });

    }

    /**
     * Stores the settlement result. orderid and token are assigned inside the put calls, and
     * save() later sends them. cctype is "Credit" for cmCdType "7", "Debit" for "8" and empty
     * otherwise. A valid response clears needTokenRazor and swaps Next for Save.
     */
    private void sendSaveResponse(JSONObject jObject) {
        String type = "7".equals(cmCdType) ? "Credit" : "8".equals(cmCdType) ? "Debit" : "";

        HashMap<String, String> map = new HashMap<>();
        map.put("orderid", orderid = Define.nullCheck(jObject.optString("orderid")));
        map.put("domain", Define.nullCheck(jObject.optString("domain")));
        map.put("seq", Define.nullCheck(jObject.optString("seq")));
        map.put("nbcb", Define.nullCheck(jObject.optString("nbcb")));
        map.put("amount", Define.nullCheck(jObject.optString("amount")));
        map.put("tranID", Define.nullCheck(jObject.optString("tranID")));
        map.put("status", Define.nullCheck(jObject.optString("status")));
        map.put("appcode", Define.nullCheck(jObject.optString("appcode")));
        map.put("error_code", Define.nullCheck(jObject.optString("error_code")));
        map.put("error_desc", Define.nullCheck(jObject.optString("error_desc")));
        map.put("currency", Define.nullCheck(jObject.optString("currency")));
        map.put("channel", Define.nullCheck(jObject.optString("channel")));
        map.put("paydate", Define.nullCheck(jObject.optString("paydate")));
        map.put("token", token = Define.nullCheck(jObject.optString("token")));
        map.put("cctype", type); // credit or debit

        ConnectValue c = new ConnectValue(mContext);
        c.addConnectMapAll("cond", map);

        ApiFI svc = new ApiFI(mContext);
        svc.saveResponse(c, new ConnectPost(mContext) {

            @Override
            public void completeSync(@Nullable String s, StringBuffer stringBuffer) {
                final JSONObject sendjObject= Define.validResultData(mContext, s, stringBuffer);
                if (sendjObject != null) {
                    Define.setTextFromTag(mNext);
                    needTokenRazor=false;
                    mNext.setVisibility(View.GONE);
                    mSave.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    public boolean isRental() {
        return isRental;
    }

    public boolean isHelloMagic() {
        return isHelloMagic;
    }

    /**
     * Removes the product at the given position from the product step's list.
     */
    public void setRemoveProd(int selectedPosition) {
        ((Fragment_MO_SD_ORD_ACPT_Product) stepFragments[TP.PRODUCT.ordinal()]).setRemoveItem(selectedPosition);
    }

    /**
     * Set by next() on the product step from the product fragment's rentalFee() and
     * orderPayment().
     */
    public String getOrderPayment = "", getRentalFee = "";

    /**
     * Read from preferences when save() builds its result, so the value stored at that moment is
     * the one sent.
     */
    public String getCdtScoreGradCd() {
        String cdtScoreGradCd = SimplePreferences.getStringPreference(getContext(), Define.PREF_CDT_SCORE_GRAD_CD);
        return cdtScoreGradCd;
    }

    /**
     * Ordinals double as the indexes into stepFragments and the StepLayout positions, so the order
     * must match initData().
     */
    enum TP {CUSTOMER, INSTALL, PRODUCT, CART, AGREEMENT, CONFIRM}
}
