/*
 * Shows a screen saying an order acceptance cannot go ahead, and lets the user return to the home
 * screen. It picks one of three coded texts from the message type given to the constructor and
 * from the stored "crGrade" preference.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.sd;

import android.view.View;
import android.widget.TextView;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;

public class Fragment_MO_SD_ORD_ACPT_Impossible extends FragmentBase implements View.OnClickListener {

    /**
     * Passed through Define.nullCheck in the constructor, and only compared against "jmsReg" in
     * initView.
     */
    String messageType;

    public Fragment_MO_SD_ORD_ACPT_Impossible(String messageType) {
        this.messageType = Define.nullCheck(messageType);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View view) {
        String crGrade = Define.nullCheck(SimplePreferences.getStringPreference(context, "crGrade"));
        String message = Define.getTextFromCode(context, "SD1026");
        String message2 = Define.getTextFromCode(context, "OG3012");
        String message3 = Define.getTextFromCode(context, "AL0059");

        TextView errormsg = (TextView) view.findViewById(R.id.errormsg);

        // "jmsReg" wins over the grade check: a "jmsReg" screen shows OG3012 even when crGrade is
        // "F".
        if("jmsReg".equals(messageType)){
            errormsg.setText(message2);
        }else{
            // Any grade other than exactly "F", including an empty preference, falls through to
            // AL0059.
            if(crGrade.equals("F")){
                errormsg.setText(message);
            }else{
                errormsg.setText(message3);
            }
        }


        view.findViewById(R.id.confirm).setOnClickListener(this);

        Define.getAllTagInView(view);
    }

    @Override
    public void initViewData() {

    }

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_sd_ord_acpt_impossible;
    }

    /**
     * Only the confirm button is registered with this listener, so every click leads to the home
     * screen.
     */
    @Override
    public void onClick(View v) {
        ((ActivityBase)getActivity()).makeScreenHome();
    }
}
