/*
 * Shows the collection index grade screen with its title, and its click handler opens the
 * collection contract screen.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.rc;

import android.view.View;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityRoot;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;

public class Fragment_MO_RC_COLLECTION_INDEX_GRADE extends FragmentBase implements View.OnClickListener{
    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_rc_collection_index_grade;
    }

    public void initView(View view) {
    }

    public void initData() {
    }

    @Override
    public void initViewData() {
        ((ActivityBase)getActivity()).setTitle("Collection Index");
    }

    /**
     * Goes to the same screen code whichever view was clicked.
     */
    @Override
    public void onClick(View view) {
        ((ActivityRoot)getActivity()).makeFragmentToScreenCode(Define.Screen2Code.RC_COLLECTION_CONTRACT.code);
    }
}
