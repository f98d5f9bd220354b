/*
 * Inflates sd dialog, adapter item and custom view layouts through a ContextThemeWrapper over
 * AppTheme. Each check asserts that every listed id resolves to a view of the expected class, so a
 * missing id or a changed view type fails. The last test drives WorkResultGDListAdapter directly:
 * it selects a row with a touch, then shrinks the list and scans a barcode. @Config runs the tests
 * under a plain Application rather than any class the manifest names.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import malaysia.skn.sk.sknproject.R;

/** A sample of the sd dialog, adapter item and custom view layouts inflates with the app theme and holds the views their code looks up; the G/D list takes a scanned barcode. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ItemLayoutInflateTest {

    /**
     * The theme wrapper lets theme attribute references in the layouts resolve against AppTheme
     * during inflation.
     */
    private final Context context = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme);

    private View inflate(int layout) {
        // With attachToRoot false the FrameLayout only supplies layout params, and the layout's
        // own root view is returned.
        return LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false);
    }

    /**
     * The failure message is the id's resource entry name; isInstance is false for null, so an
     * absent id fails as well, while subclasses of type pass.
     */
    private static void assertViews(View root, Class<?> type, int... ids) {
        for (int id : ids) {
            assertTrue(root.getResources().getResourceEntryName(id), type.isInstance(root.findViewById(id)));
        }
    }

    @Test
    public void productTypeDialogHoldsEveryChoice() {
        View root = inflate(R.layout.screen_mo_sd_ord_acpt_prod_select);
        assertViews(root, TextView.class, R.id.app_bar_title);
        assertViews(root, RelativeLayout.class, R.id.rl_select_org_samsung, R.id.rl_select_org_skmagic);
        assertViews(root, LinearLayout.class, R.id.ll_select_org, R.id.ll_select_first, R.id.ll_select_second,
                R.id.ll_select_second_combo, R.id.ll_select_third, R.id.ll_select_fourth, R.id.ll_select_rental,
                R.id.ll_select_outright, R.id.ll_select_membership, R.id.ll_select_combo_double, R.id.ll_select_combo_triple);
        // the dialog opens on the brand choice; the next steps show as the user picks
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_select_org).getVisibility());
        // The first step stays hidden until a brand is chosen, as the layout declares it gone.
        assertEquals(View.GONE, root.findViewById(R.id.ll_select_first).getVisibility());
    }

    @Test
    public void dailyWorkItemHoldsWhatItsHolderBinds() {
        View root = inflate(R.layout.lay_work_daily_list_item);
        assertViews(root, TextView.class, R.id.tv_due_de, R.id.tv_daily_status, R.id.tv_daily_time, R.id.tv_custNm,
                R.id.tv_addr, R.id.tv_prNm, R.id.tv_type, R.id.tv_dday, R.id.tv_work_daily_hm, R.id.tv_work_daily_new);
        assertViews(root, LinearLayout.class, R.id.ll_daily_item, R.id.ll_call, R.id.ll_sms, R.id.ll_location, R.id.ll_vip);
        assertViews(root, ImageButton.class, R.id.ib_sch, R.id.ib_call, R.id.ib_sms, R.id.ib_location, R.id.ib_vip);
        assertViews(root, ImageView.class, R.id.iv_request);
    }

    @Test
    public void customerDetailTabsCarryTheCodesTheDialogSwitchesOn() {
        LinearLayout tabs = (LinearLayout) inflate(R.layout.lay_scroll_tab);
        // The tabs must be exactly six, in this order, each TextView tagged with its code; the
        // count check catches extra tabs.
        String[] codes = {"CM0073", "CM0074", "CM0075", "CM0076", "CM0077", "CM0078"};
        assertEquals(codes.length, tabs.getChildCount());
        for (int i = 0; i < codes.length; i++) {
            assertTrue(tabs.getChildAt(i) instanceof TextView);
            assertEquals(codes[i], tabs.getChildAt(i).getTag());
        }
    }

    @Test
    public void barcodeScannedWithNoSelectedGoodsRowChangesNothing() {
        // A scan into an empty list must not add a row.
        WorkResultGDListAdapter gd = new WorkResultGDListAdapter(context, new ArrayList<>());
        gd.setBarcode("SN4711"); // an empty list
        assertEquals(0, gd.getCount());

        HashMap<String, String> first = new HashMap<>(Map.of("itemCd", "WP100"));
        gd.setListItem(new ArrayList<>(List.of(first, new HashMap<>(Map.of("itemCd", "AP30")))));
        View second = new View(context);
        // Tag 1 names the second row, so the ACTION_UP through the adapter's onTouch selects index
        // 1.
        second.setTag(1);
        gd.onTouch(second, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Now only index 0 exists and the selected index 1 is out of range; first is the same map
        // object, so any barcode written to it would show in the final check.
        gd.setListItem(new ArrayList<>(List.of(first))); // the list shrank below the selected row
        gd.setBarcode("SN4712");
        assertEquals(null, first.get("barcode"));
    }
}
