/*
 * All the work is in initView, which puts a ViewPager2 on the screen and gives it a
 * ViewPagerAdapter built on this fragment. initData and initViewData do nothing, and the layout
 * comes from getXmlLayout.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.rc;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.ui.Adapter.ViewPagerAdapter;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;

/**
 * Collection index menu screen: swipes between the grade page and the collection index page.
 */
public class Fragment_MO_RC_COLLECTION_INDEX_MAIN extends FragmentBase {

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_rc_collection_index_main;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView(View view) {
        ViewPager2 pager = view.findViewById(R.id.vp_collection_index);
        // The adapter receives this fragment itself, not an activity or context.
        pager.setAdapter(new ViewPagerAdapter(this));
    }

    @Override
    public void initViewData() {
    }
}
