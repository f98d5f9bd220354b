/*
 * Confirms a finished order acceptance on the TEMP path. It shows message OD0124 with the order
 * number put into its "{S1}" slot, and offers two buttons: start another acceptance or open the
 * order list. initView must run before initViewData, because initViewData writes into the TextView
 * that initView looks up.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.sd;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;

public class Fragment_MO_SD_ORD_ACPT_TEMP_Complete extends FragmentBase implements View.OnClickListener {


    /**
     * Per instance; the reference is replaced each time initView runs.
     */
    private TextView message;
    /**
     * Read from the "ordData" argument as a String-to-String map, and only set when that argument
     * is present.
     */
    HashMap<String, String> ordData;


    @Override
    public void initData() {

    }

    @Override
    public void initView(View view) {

        message = (TextView)view.findViewById(R.id.message);

        view.findViewById(R.id.more).setOnClickListener(this);
        view.findViewById(R.id.searchOder).setOnClickListener(this);

        Define.getAllTagInView(view);
    }

    @Override
    public void initViewData() {
        final Bundle bundle = getArguments();

        // With no arguments or no "ordData" entry, the message TextView keeps the text from the
        // layout.
        if (bundle != null) {
            if(bundle.getSerializable("ordData") != null) {
                ordData = (HashMap<String, String>) bundle.getSerializable("ordData");

                String messages = Define.getTextFromCode(getContext(),"OD0124");
                // Every "{S1}" in the template becomes the order number; with an ordNo of "123",
                // "{S1}" turns into "123".
                messages = messages.replace("{S1}",ordData.get("ordNo"));
                message.setText(messages);

                Log.d("TAG", "initView: "+new Gson().toJson(ordData));
            }
        }

    }

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_sd_ord_acpt_temp_complete;
    }

    @Override
    public void onClick(View v) {
        // "more" swaps in a new acceptance fragment, while searchOder jumps by screen code to the
        // order list.
        if(v.getId() == R.id.more){
            ((ActivityBase) getActivity()).changeFragment(new Fragment_MO_SD_ORD_ACPT());
        }else if(v.getId() == R.id.searchOder){
            ((ActivityBase) getActivity()).makeFragmentToScreenCode(Define.Screen2Code.MO_SD_ORD_LIST);
        }
    }
}
