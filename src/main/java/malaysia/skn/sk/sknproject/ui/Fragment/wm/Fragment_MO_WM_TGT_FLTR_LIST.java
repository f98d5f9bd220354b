/*
 * Embeds FragmentPartMng as a child in the contents container, marked with isFromMenu set to true,
 * and opens the MO_WM_ITEM_DLVR_REQ screen when the ok button is tapped.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.wm;

import android.os.Bundle;
import android.view.View;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.Fragment.FragmentPartMng;

public class Fragment_MO_WM_TGT_FLTR_LIST extends FragmentBase {

    @Override
    public void initView(View view) {
        ((ActivityBase) getActivity()).setTopBarReloadVisible(View.GONE);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromMenu", true);
        FragmentPartMng f = new FragmentPartMng();
        f.setArguments(bundle);
        // commitAllowingStateLoss lets the transaction proceed even after the host's state has
        // been saved, at the cost of it not being kept in that saved state.
        getChildFragmentManager().beginTransaction().replace(R.id.contents, f).commitAllowingStateLoss();
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves on to the item delivery request screen, leaving the child fragment's own
                // state alone.
                makeFragmentToScreenCode(Define.Screen2Code.MO_WM_ITEM_DLVR_REQ);
            }
        });
        Define.getAllTagInView(view);
    }

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_wm_tgt_fltr_list;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViewData() {

    }
}
