/*
 * Runs a two-step sales quotation wizard. A customer step and a product step sit in a child
 * fragment container, and the user moves between them with the Next and Back buttons or by tapping
 * the step indicator. next() adds the following step to the back stack only after the current step
 * validates, and back() pops it. Send asks for confirmation with a validity date one month ahead.
 * It then posts seller, customer, product and estimate maps through ApiSD and returns to the home
 * screen once the success alert is confirmed.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSD;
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
import malaysia.skn.sk.sknproject.ui.Fragment.or.Fragment_MO_OG_ORGMB_REG_Basic;
import malaysia.skn.sk.sknproject.ui.Fragment.sd.Fragment_MO_SD_ORD_ACPT_Product;
import malaysia.skn.sk.sknproject.ui.Interface.OnBackPressedListener;

public class Fragment_MO_SD_SALES_QUOT extends FragmentBase implements OnBackPressedListener,
        View.OnClickListener, Fragment_MO_SD_ORD_ACPT_Product.OnProdListChangeListener {

    private Context mContext;
    boolean isClose;
    /**
     * Index matches the step position: index 0 is the customer step and index 1 the product step,
     * as set in initData; next(), send() and the getters all index into this array.
     */
    StepFragment[] stepFragments;
    StepLayout stepLayout;
    View mNext, mBack, mSend;

    String mWrhCd;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DisplayUtil.hideKeyboard(getView(), mContext);
    }

    @Override
    public int getXmlLayout() {

        return R.layout.screen_mo_sd_sales_quot;
    }

    @Override
    public void initData() {
        stepFragments = new StepFragment[]{
                new Fragment_MO_SD_SALES_QUOT_Customer(),
                new Fragment_MO_SD_ORD_ACPT_Product()
        };
    }

    @Override
    public void initView(View v) {
        mNext = v.findViewById(R.id.next);
        mBack = v.findViewById(R.id.back);
        mSend = v.findViewById(R.id.send);

        stepLayout = v.findViewById(R.id.stepLayout);


        mNext.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mSend.setOnClickListener(this);

        stepLayout.setOnSelectStepListener(new StepLayout.OnSelectStepListener() {
            @Override
            public void onSelectStep(int position) {

                // The back stack count equals the current step index, because step 0 is placed
                // with replace and no back stack entry while each next() adds one entry. Example:
                // at step 0 (count 0), tapping position 1 gives +1 and one next() call; at step 1
                // (count 1), tapping position 0 gives -1 and one back() call.
                int defPosition = position - getChildFragmentManager().getBackStackEntryCount();
                boolean isNext = defPosition > 0;

                defPosition = Math.abs(defPosition);

                // Each loop pass calls next() or back() once; a next() that fails validation
                // leaves the step unchanged, so later passes keep trying the same step.
                for (int i = defPosition; i > 0; i--) {
                    if (isNext) {
                        next();

                    } else {
                        back();
                    }
                }
            }
        });

        Define.getAllTagInView(v);

// 첫번째 프레버그먼트를 컨테이너에 넣기
        getChildFragmentManager().beginTransaction()
                .replace(R.id.step_container, stepFragments[0])
                .commitAllowingStateLoss();


        // 프레그먼트 제품
        ((Fragment_MO_SD_ORD_ACPT_Product) stepFragments[1]).setSalesQuot(true);
        ((Fragment_MO_SD_ORD_ACPT_Product) stepFragments[1]).setOnProdListChangeListener(this);


    }

    @Override
    public void initViewData() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        DisplayUtil.hideKeyboard(v, mContext);
        if (v == mNext) {
            next();
        } else if (v == mBack) {
            back();
        } else if (v == mSend) {
            send();
        }
    }


    public void next() {
        FragmentManager fm = getChildFragmentManager();
        Fragment currentFragment = fm.findFragmentById(R.id.step_container);

        // Nothing moves unless the fragment in the container is a StepFragment whose
        // validationCheck passes; that check may show its own dialog.
        if (!(currentFragment instanceof StepFragment) || !((StepFragment) currentFragment).validationCheck()) {
            return;
        }

        // The value returned by stepLayout.next() is used directly as the index of the fragment to
        // show.
        int currentPosition = stepLayout.next();

        // On the last step (index 1 of 2), Next is hidden and Send shown; earlier steps only
        // reveal Back.
        if(currentPosition == stepFragments.length-1) {
            mNext.setVisibility(View.GONE);
            mSend.setVisibility(View.VISIBLE);
        } else {
            mBack.setVisibility(View.VISIBLE);
        }

        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // add keeps the earlier step's fragment under the new one instead of replacing it, so
        // popBackStack in back() removes just the top step and the entered data survives.
        fragmentTransaction.addToBackStack(stepFragments[currentPosition].getClass().getSimpleName());
        fragmentTransaction.add(R.id.step_container, stepFragments[currentPosition]).commitAllowingStateLoss();

    }

    public void back() {


        FragmentManager fm = getChildFragmentManager();
        // Pops the most recent step added by next(); after that, Next is visible and Send hidden
        // whichever position stepLayout reports.
        fm.popBackStack();
        if (stepLayout.previous() == 0) {
            mNext.setVisibility(View.VISIBLE);
            mSend.setVisibility(View.GONE);
        } else {
            mNext.setVisibility(View.VISIBLE);
            mSend.setVisibility(View.GONE);
        }

    }

    public void send() {

        // Only the product step is validated here; the customer step was already checked when
        // next() left it.
        if (!stepFragments[1].validationCheck())
            return;


        // Validity date is today plus one calendar month, formatted dd/MM/yyyy for display only.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, 1);
        SimpleDateFormat simpleDateFormat;
        simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String strSum = simpleDateFormat.format(cal.getTime());


        DialogMessage message = new DialogMessage(mContext);
        String text = Define.getTextFromCode(mContext, "AL0036");
        // The {S1} placeholder in the AL0036 text receives the display date.
        text = text.replace("{S1}", strSum);

        message.simpleAlert(text, new DialogMessage.AlertListener() {
            @Override
            public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                if (eventType == DialogMessage.AlertEventType.EventConfirm) {
                    // The request goes out only on confirm; any other alert event drops the send.
                    sendRquest();
                }
            }
        });

    }

    private void sendRquest() {
        // The date is computed again, in yyyyMMdd, rather than reused from send(), so it can
        // differ from the displayed one if the day changes while the alert is open.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, 1);

        SimpleDateFormat simpleDateFormat;
        simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String strSum = simpleDateFormat.format(cal.getTime());


        HashMap<String, String> estConMap = new HashMap<>();
        estConMap.put("estValidDe", strSum);

        HashMap<String, String> userInfo = new HashMap<>();
        // Seller details come from stored preferences, not from either step.
        userInfo.put("seller", SimplePreferences.getStringPreference(mContext, Define.EMPL_NO));
        userInfo.put("sellerNm", SimplePreferences.getStringPreference(mContext, Define.USER_NM));
        userInfo.put("saleOrgz", SimplePreferences.getStringPreference(mContext, Define.ORGZ_CD));
        userInfo.put("mobNo", SimplePreferences.getStringPreference(mContext, Define.MOBILE_PHONE));
        userInfo.put("email", SimplePreferences.getStringPreference(mContext, Define.EMAIL));

        // Customer fields come from step 0's getData map and product rows from step 1's
        // getProdData.
        HashMap<String, String> custData = stepFragments[0].getData();
        ArrayList<HashMap<String, String>> dataList = ((Fragment_MO_SD_ORD_ACPT_Product) stepFragments[1]).getProdData();

        // The four maps are sent under the keys sellerCond, custCond, prodCond and estCond.
        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("sellerCond", userInfo);
        connectValue.addConnectMapAll("custCond", custData);
        connectValue.addConnectMapAll("prodCond", dataList);
        connectValue.addConnectMapAll("estCond", estConMap);

        ConnectPost connectPost = new ConnectPost(mContext) {
            @Override
            public void completeSync(String resultCode, StringBuffer resultData) {
                // Closes the loading indicator opened before the request, whatever the result.
                Define.removeLoading();
                org.json.JSONObject resultMap = Define.validResultData(mContext, resultCode, resultData);

                // The success alert appears only when validResultData returns a non-null object.
                if (null != resultMap) {
                    DialogMessage message = new DialogMessage(Fragment_MO_SD_SALES_QUOT.context);

                    String text = Define.getTextFromCode(Fragment_MO_SD_SALES_QUOT.context, "CM0116");

                    message.simpleAlert(getString(R.string.al_title), text,
                            "Quotation has been sent successfully to the customer’s email.",
                            new DialogMessage.AlertListener() {
                                @Override
                                public void onAlertEvent(DialogMessage.AlertEventType eventType) {

                                    // Only confirming the success alert navigates home; this
                                    // relies on the host activity being an ActivityBase.
                                    if (eventType == DialogMessage.AlertEventType.EventConfirm) {

                                        ((ActivityBase) getActivity()).makeScreenHome();
                                    }
                                }
                            });
                }

            }


        };
        // The loading indicator opens before the request and is closed in completeSync.
        Define.addLoading(mContext, null);
        new ApiSD(mContext).sendOrdEstMail(connectValue, connectPost);
    }

    /**
     * Delegates to the customer step, which builds a new map from the current field values on each
     * call.
     */
    public HashMap<String, String> getCustData() {
        return stepFragments[0].getData();
    }

    public String getCustName() {
        // Step 0 holds the Fragment_MO_SD_SALES_QUOT_Customer placed by initData.
        return Define.nullCheck(stepFragments[0].getData().get("custNm"));
    }

    public String getCustTyCd() {
        return Define.nullCheck(((Fragment_MO_SD_SALES_QUOT_Customer) stepFragments[0]).getCustTyCd());
    }

    @Override
    public boolean onBackPressed() {
        // Returning false at the first step lets the caller handle Back; from later steps it goes
        // back one step and consumes the event.
        if (stepLayout.getCurrentPosition() == 0) {
            return false;
        }
        back();
        return true;
    }

    @Override
    public void onProdListChangeed(ArrayList<HashMap<String, String>> dataList) {
        // Send is disabled whenever the product step reports a null or empty list, and enabled
        // when it has at least one row.
        if (null == dataList || dataList.size() <= 0) {
            mSend.setEnabled(false);
        } else {
            mSend.setEnabled(true);
        }
    }


    public String getWrhCd() {
        return mWrhCd;
    }


}
