/*
 * Runs under Robolectric with a plain Application, so layouts are inflated against the app's real
 * resources without starting any activity or fragment. The first test walks the LAYOUTS table: it
 * inflates each layout with a themed context, turns each id name into an id at run time, and
 * checks that the view exists and has the expected class. The second test checks the id ordering
 * that index arithmetic elsewhere relies on. viewClass turns a short class name from the table
 * into a Class object for the instance checks.
 */
package malaysia.skn.sk.sknproject.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import malaysia.skn.sk.sknproject.R;

/** The launcher's layout and the home and menu fragments' layouts inflate with the app theme and hold every view their code looks up, of the type the code casts it to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutInflateTest {

    // layout, then "id" (a TextView) or "id:Type" for each id the code looks up
    private static final Object[][] LAYOUTS = {
            {R.layout.screen_lay_login, "app_ver btn_login_action:View etv_login_id:EditText etv_login_pw:EditText forgot_password_btn ib_login_arrow:ImageView ib_save_id:ImageButton iv_login_logo:ImageView ll_change_server:LinearLayout ll_language:LinearLayout tv_change_server tv_language"},
            {R.layout.screen_lay_home, "home_tab_1:Button home_tab_2:Button home_tab_3:Button lay_main_base_content:FrameLayout layout_home_tab:LinearLayout mainNotice mainNoticeLayout:View"},
            {R.layout.screen_lay_menu, "btn_profile:ImageButton button_share:ImageButton button_share_normal:ImageButton ibtn_nav_home:ImageButton ibtn_nav_logout:ImageButton ibtn_nav_setting:ImageButton ibtn_sample ll_home:LinearLayout ll_logout:LinearLayout ll_menu:LinearLayout ll_nav_menu_list:LinearLayout ll_profile:LinearLayout ll_setting:LinearLayout tv_nav_user_name"},
            {R.layout.lay_menu_depth1_item, "iv_menu_depth1:ImageView rl_menu_1depth_layout:RelativeLayout tv_menu_depth1_name"},
            {R.layout.lay_menu_depth2_item, "iv_menu_depth2:ImageView rl_menu_2depth_layout:RelativeLayout tv_menu_depth2_name"}
    };

    @Test
    public void layoutsHoldTheViewsTheirCodeLooksUp() {
        // Wrapping the application context in AppTheme lets theme attributes referenced by the
        // layouts resolve during inflation.
        Context context = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme);
        for (Object[] layout : LAYOUTS) {
            // A null parent drops the root's own layout params, which does not matter for id
            // lookups.
            View root = LayoutInflater.from(context).inflate((Integer) layout[0], null);
            // The entry name, e.g. "screen_lay_home", only labels failure messages.
            String name = context.getResources().getResourceEntryName((Integer) layout[0]);
            // Entries are separated by single spaces, so a double space would give an empty entry.
            for (String entry : ((String) layout[1]).split(" ")) {
                String[] idType = entry.split(":");
                // getIdentifier gives 0 for a name with no id resource, and findViewById(0) finds
                // no view. A misspelt or removed id therefore fails the assertNotNull below
                // instead of throwing.
                View view = root.findViewById(context.getResources().getIdentifier(idType[0], "id", context.getPackageName()));
                assertNotNull(name + " lacks " + idType[0], view);
                // "btn_login_action:View" splits into two parts and is checked against
                // android.view.View, while "app_ver" has no type and is checked as TextView.
                // isInstance also accepts subclasses, so a Button passes as a TextView.
                assertTrue(name + " " + entry, viewClass(idType.length > 1 ? idType[1] : "TextView").isInstance(view));
            }
        }
        // FragmentHome casts every child of the tab bar to Button
        View home = LayoutInflater.from(context).inflate(R.layout.screen_lay_home, null);
        ViewGroup tabs = home.findViewById(R.id.layout_home_tab);
        // Any child that is not a Button fails here, including a plain divider View.
        for (int i = 0; i < tabs.getChildCount(); i++) assertTrue(tabs.getChildAt(i) instanceof Button);
    }

    /**
     * Id values are generated at build time, so only this test catches the seven ids no longer
     * being consecutive. For example, tv_week1 = n must give tv_week7 = n + 6.
     */
    @Test
    public void weekStripIdsAreConsecutive() {
        // WorkWeekLayout finds the views of day i as R.id.tv_week1 + i - 1 (and tv_day1, iv_week1)
        assertEquals(R.id.tv_week1 + 6, R.id.tv_week7);
        assertEquals(R.id.tv_day1 + 6, R.id.tv_day7);
        assertEquals(R.id.iv_week1 + 6, R.id.iv_week7);
    }

    /**
     * Tries android.widget before android.view, so "Button" resolves to android.widget.Button and
     * "View" to android.view.View. A name found in neither package fails the test through the
     * AssertionError below.
     */
    private static Class<?> viewClass(String name) {
        for (String pkg : new String[]{"android.widget.", "android.view."}) {
            try {
                return Class.forName(pkg + name);
            } catch (ClassNotFoundException ignored) {
            }
        }
        throw new AssertionError("no view class " + name);
    }
}
