/*
 * Supplies a two-page ViewPager2 hosted by the given fragment. Page 0 is the grade fragment and
 * page 1 is the collection index fragment, each created anew when the pager asks for it.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import malaysia.skn.sk.sknproject.ui.Fragment.rc.Fragment_MO_RC_COLLECTION_INDEX;
import malaysia.skn.sk.sknproject.ui.Fragment.rc.Fragment_MO_RC_COLLECTION_INDEX_GRADE;
import malaysia.skn.sk.sknproject.ui.Fragment.rc.Fragment_MO_RC_COLLECTION_INDEX_MAIN;

public class ViewPagerAdapter extends  FragmentStateAdapter {

    public ViewPagerAdapter(@NonNull Fragment_MO_RC_COLLECTION_INDEX_MAIN fragmentManager) {
        // FragmentStateAdapter(Fragment) uses the host fragment's child fragment manager and
        // lifecycle to keep the pages.
        super(fragmentManager);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Fragment result = null;
        switch (position) {
            case 0:
                result = new Fragment_MO_RC_COLLECTION_INDEX_GRADE();
                break;
            case 1:
                result = new Fragment_MO_RC_COLLECTION_INDEX();
                break;
            // getItemCount caps positions at 0 and 1, so this branch only repeats page 1's
            // fragment for any other position.
            default:
                result = new Fragment_MO_RC_COLLECTION_INDEX();
                break;
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
