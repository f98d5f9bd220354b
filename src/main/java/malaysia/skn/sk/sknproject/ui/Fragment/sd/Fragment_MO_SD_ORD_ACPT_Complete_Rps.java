/*
 * Shows the order-complete screen: it puts the order number from the "ordData" argument into the
 * OD0060 message and offers new order, order list and home buttons. The "isMembership" argument
 * only changes how the order list opens, either as a new fragment or through its screen code.
 * Clicks closer than 500 ms apart are ignored. A result for request code 1 is only logged.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.sd;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Ipay88.ResultPaymentMessage;
import malaysia.skn.sk.sknproject.lib.Ipay88.ResultPaymentObject;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;

public class Fragment_MO_SD_ORD_ACPT_Complete_Rps extends FragmentBase implements View.OnClickListener {

    /**
     * Per instance; the reference is replaced each time initView runs.
     */
    private TextView message;
    /**
     * Taken from the "ordData" argument; only ordNo is read, to fill the message.
     */
    HashMap<String, String> ordData;
    private long mLastClickTime;
    /**
     * Stays false when the argument is missing, which sends the list button through the screen
     * code.
     */
    private boolean isMembership = false;

    @Override
    public void initData() {

    }

    @Override
    public void initView(View view) {

        message = (TextView) view.findViewById(R.id.messageRps);

        view.findViewById(R.id.orderRegistrationRps).setOnClickListener(this);
        view.findViewById(R.id.searchOderRps).setOnClickListener(this);
        view.findViewById(R.id.homeRps).setOnClickListener(this);

    }

    @Override
    public void initViewData() {

        Bundle bundle = getArguments();

        if (bundle != null) {
            if (bundle.getSerializable("ordData") != null) {
                ordData = (HashMap<String, String>) bundle.getSerializable("ordData");

                String msg = Define.getTextFromCode(getContext(), "OD0060");
                // Puts ordNo in place of each "{S1}" in the OD0060 text, e.g. a template holding
                // "{S1}" with ordNo "A1" shows "A1" there.
                msg = msg.replace("{S1}", ordData.get("ordNo"));
                message.setText(msg);
            }
        }

        if (bundle != null) {
            if (bundle.getSerializable("isMembership") != null) {
                isMembership = (Boolean) bundle.getSerializable("isMembership");
            }
        }
    }

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_sd_ord_acpt_complete_rps;
    }

    @Override
    public void onClick(View view) {
        // elapsedRealtime counts time since boot and does not follow the wall clock; with
        // mLastClickTime starting at 0, the first click always passes.
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // Both branches open a new order and go home the same way; only the order list route
        // differs.
        if (isMembership) {
            if (view.getId() == R.id.orderRegistrationRps) {
                ((ActivityBase) getActivity()).changeFragment(new Fragment_MO_SD_ORD_ACPT());
            } else if (view.getId() == R.id.searchOderRps) {
                ((ActivityBase) getActivity()).changeFragment(new Fragment_MO_SD_ORD_LIST());
            } else if (view.getId() == R.id.homeRps) {
                ((ActivityBase) getActivity()).makeScreenHome();
            }
        } else {
            if (view.getId() == R.id.orderRegistrationRps) {
                ((ActivityBase) getActivity()).changeFragment(new Fragment_MO_SD_ORD_ACPT());
            } else if (view.getId() == R.id.searchOderRps) {
                ((ActivityBase) getActivity()).makeFragmentToScreenCode(Define.Screen2Code.MO_SD_ORD_LIST);
            } else if (view.getId() == R.id.homeRps) {
                ((ActivityBase) getActivity()).makeScreenHome();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on request code 1 with non-null data; the payment fields go to the log and the
        // screen is left as it is.
        if (requestCode == 1) {
            if (data != null) {
                ResultPaymentMessage paymentMessage = new ResultPaymentMessage();
                Log.v("testfairy-checkpoint", "Payment Response Message");
                new ResultPaymentObject(paymentMessage);
                Log.e("PaymentResult", " getStrResultExtra :: " + paymentMessage.getStrResultExtra());
                Log.e("PaymentResult", " getStrResultInfo :: " + paymentMessage.getStrResultInfo());
                Log.e("PaymentResult", " getMcTokenizationRet :: " + paymentMessage.getMcTokenizationRet());

            }
        }

    }
}
