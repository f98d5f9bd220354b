/*
 * Robolectric tests that get an ActivityLogin from JobTestSupport.typeLogin for a given ID and
 * password and check what that leaves behind. For accepted accounts they check the stored employee
 * number, a non-empty random key, menu and code rows in the local database, and text codes. They
 * also check which home fragment ActivityBase shows for each account type. For refused or empty
 * input they check the alert text and that no activity was started. The helpers chain:
 * started(login) gives the intent the login screen launched, and home builds ActivityBase from it
 * and reads the fragment in its content container.
 */
package malaysia.skn.sk.sknproject.ui.BaseScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import malaysia.skn.sk.sknproject.JobTestSupport;
import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Fragment.FragmentHome;
import malaysia.skn.sk.sknproject.ui.Fragment.main.Fragment_MO_MAIN_SALES_NEW;

/** Logging in on the login screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void startBackend() throws Exception {
        JobTestSupport.startBackend();
    }

    private Intent started(ActivityLogin login) {
        return JobTestSupport.started(login);
    }

    private Fragment home(Intent started) {
        // Asserts that the launch went to ActivityBase. A null intent would throw here, so tests
        // that expect no launch use assertNull(started(login)) instead of calling home.
        assertEquals(ActivityBase.class.getName(), started.getComponent().getClassName());
        ActivityBase base = Robolectric.buildActivity(ActivityBase.class, started).setup().get();
        // findFragmentById returns whatever sits in lay_base_content at that moment, so
        // JobTestSupport.settle runs before the lookup.
        JobTestSupport.settle();
        return base.getSupportFragmentManager().findFragmentById(R.id.lay_base_content);
    }

    private String alert() {
        // Reads the most recent dialog Robolectric recorded; if none was shown, getLatestDialog
        // returns null and this throws.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_message)).getText().toString();
    }

    @Test
    public void engineerIsStoredWithMenuCodesAndTextsAndLandsOnWorkHome() {
        ActivityLogin login = JobTestSupport.typeLogin(JobTestSupport.ENGINEER, JobTestSupport.ENGINEER_PW);
        assertEquals("E0001", SimplePreferences.getStringPreference(login, Define.EMPL_NO));
        // Only checks that a key was stored, not its value.
        assertFalse(SimplePreferences.getStringPreference(login, Define.RANDOM_KEY).isEmpty());
        HashMap<String, String> where = new HashMap<>();
        where.put("scnCd", "MO_SV_CUST_LIST");
        assertEquals("Customers", DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableMenuList, where).get(0).get("menuNm"));
        where.clear();
        where.put("cmGrpCd", "SV013");
        // Expects exactly six code rows for group SV013 after login.
        assertEquals(6, DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, where).size());
        assertEquals("Confirm", Define.getTextFromCode(login, "CM0032"));
        assertTrue(home(started(login)) instanceof FragmentHome);
    }

    @Test
    public void sellerLandsOnSalesHome() {
        ActivityLogin login = JobTestSupport.typeLogin(JobTestSupport.SELLER, JobTestSupport.SELLER_PW);
        assertTrue(home(started(login)) instanceof Fragment_MO_MAIN_SALES_NEW);
    }

    @Test
    public void loginKeepsNoPlainPassword() {
        ActivityLogin login = JobTestSupport.typeLogin(JobTestSupport.SELLER, JobTestSupport.SELLER_PW);
        // Scans every value in the preferences file named after the package (mode 0, private) for
        // the plain password string.
        assertFalse(login.getSharedPreferences(login.getPackageName(), 0).getAll().containsValue(JobTestSupport.SELLER_PW));
    }

    @Test
    public void refusedLoginShowsTheServersMessageAndStays() {
        ActivityLogin login = JobTestSupport.typeLogin(JobTestSupport.ENGINEER, "wrong");
        assertEquals("The password is incorrect.", alert());
        assertNull(started(login));
        // A second attempt in the same test; alert() reads the newest dialog, so the next
        // assertion sees this second message.
        JobTestSupport.typeLogin("nobody77", JobTestSupport.ENGINEER_PW);
        assertEquals("The user ID nobody77 was not found.", alert());
    }

    @Test
    public void emptyIdShowsTheAppsOwnCheck() {
        ActivityLogin login = JobTestSupport.typeLogin("", JobTestSupport.ENGINEER_PW);
        // The expected text is the app's own string resource AL0002, not a message from the
        // server.
        assertEquals(login.getString(R.string.AL0002), alert());
        assertNull(started(login));
    }
}
