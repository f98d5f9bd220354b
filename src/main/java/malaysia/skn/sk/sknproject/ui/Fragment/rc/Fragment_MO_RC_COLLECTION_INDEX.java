/*
 * Shows the collection index screen with six rate bands, each a label paired with a marker view.
 * initViewData reads the stored float "rc" from preferences, divides it by ten and truncates to
 * pick a band, then hides that band's marker view. Every band label shares one click handler that
 * opens the collection contract screen.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.rc;

import android.view.View;
import android.widget.TextView;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityRoot;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;

public class Fragment_MO_RC_COLLECTION_INDEX extends FragmentBase implements View.OnClickListener{
    /**
     * Marker views that match the labels below by suffix; only one is hidden, in initViewData.
     */
    View rate100Ll;
    View rate89Ll;
    View rate79Ll;
    View rate69Ll;
    View rate59Ll;
    View rate39Ll;
    TextView rate100Tv;
    TextView rate89Tv;
    TextView rate79Tv;
    TextView rate69Tv;
    TextView rate59Tv;
    TextView rate39Tv;

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_rc_collection_index;
    }

    public void initView(View view) {
        rate100Tv = view.findViewById(R.id.tv_collection_index_rate_100);
        rate100Tv.setOnClickListener(this);
        rate89Tv = view.findViewById(R.id.tv_collection_index_rate_89);
        rate89Tv.setOnClickListener(this);
        rate79Tv = view.findViewById(R.id.tv_collection_index_rate_79);
        rate79Tv.setOnClickListener(this);
        rate69Tv = view.findViewById(R.id.tv_collection_index_rate_69);
        rate69Tv.setOnClickListener(this);
        rate59Tv = view.findViewById(R.id.tv_collection_index_rate_59);
        rate59Tv.setOnClickListener(this);
        rate39Tv = view.findViewById(R.id.tv_collection_index_rate_39);
        rate39Tv.setOnClickListener(this);

        rate100Ll = view.findViewById(R.id.v_collection_index_rate_100);
        rate89Ll = view.findViewById(R.id.v_collection_index_rate_89);
        rate79Ll = view.findViewById(R.id.v_collection_index_rate_79);
        rate69Ll = view.findViewById(R.id.v_collection_index_rate_69);
        rate59Ll = view.findViewById(R.id.v_collection_index_rate_59);
        rate39Ll = view.findViewById(R.id.v_collection_index_rate_39);
    }

    public void initData() {
    }

    @Override
    public void initViewData() {
        ((ActivityBase)getActivity()).setTitle("Collection Index");
        float rc = SimplePreferences.getFloatPreference(getActivity(), "rc");
        // hide the marker view of the band the stored rate falls into
        if (rc > 0) {
            // The cast truncates, so rc 85.5 gives level 8 and hides the 89 marker, and rc 100
            // gives 10 and hides the 100 marker.
            int level = (int) (rc / 10);
            switch (level) {
                case 9:
                case 10:
                    rate100Ll.setVisibility(View.GONE);
                    break;
                case 8:
                    rate89Ll.setVisibility(View.GONE);
                    break;
                case 7:
                    rate79Ll.setVisibility(View.GONE);
                    break;
                case 6:
                    rate69Ll.setVisibility(View.GONE);
                    break;
                // Levels 4 and 5 share one band, so rc 40 to just under 60 all hide the 59 marker.
                case 4:
                case 5:
                    rate59Ll.setVisibility(View.GONE);
                    break;
                // Covers levels 0 to 3 and any level above 10; for example, rc 5 gives level 0 and
                // rc 150 gives 15, and both hide the 39 marker.
                default:
                    rate39Ll.setVisibility(View.GONE);
                    break;
            }
        } else rate39Ll.setVisibility(View.GONE);
    }

    /**
     * Which label was tapped is not checked; every band opens the same contract screen.
     */
    @Override
    public void onClick(View view) {
        ((ActivityRoot)getActivity()).makeFragmentToScreenCode(Define.Screen2Code.RC_COLLECTION_CONTRACT.code);
    }
}
