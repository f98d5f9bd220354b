/*
 * Drives Define.validResultData with four reply bodies against a live Robolectric activity and
 * reads any alert back through ShadowDialog. setUp opens the app's database and seeds the language
 * table with one row, whose text the non-JSON case expects as its alert. A good reply comes back
 * parsed with no dialog. Each failure returns null and shows either text taken from the reply or
 * the seeded row.
 */
package malaysia.skn.sk.sknproject.lib.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;

/** Define.validResultData: a good reply comes back; a failure shows its text and gives null. */
@RunWith(RobolectricTestRunner.class)
public class DefineValidResultDataTest {
    private Activity activity;

    @Before
    public void setUp() {
        // setup() moves the activity through its lifecycle to resumed, so a dialog can be shown
        // from it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The manager is a singleton; the database is opened first so createTable and
        // insertTableColumnData have a helper to write through.
        DataBaseManager db = DataBaseManager.getInstance();
        db.openDatabaseHelper(activity, DatabaseInfo.databaseName, DatabaseInfo.databaseVersion);
        db.createTable(DatabaseInfo.tableLanguageList, new String[]{"txtCd", "txtContent"});
        HashMap<String, String> row = new HashMap<>();
        row.put("txtCd", "AL0005");
        row.put("txtContent", "No response");
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        rows.add(row);
        db.insertTableColumnData(DatabaseInfo.tableLanguageList, rows, 0);
    }

    private String alertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown, which lets a test tell "no alert" apart from an
        // alert with an empty message.
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.tv_alert_message)).getText().toString();
    }

    @Test
    public void successReplyIsReturned() {
        // Passed as a StringBuffer with a trailing newline, like the reply ConnectPost delivers;
        // the failure cases pass plain Strings.
        JSONObject data = Define.validResultData(activity, "/sv/selectCustDtl.do", new StringBuffer("{\"rtnCode\":\"0\",\"custNm\":\"ALI\"}\n"));
        assertNotNull(data);
        assertEquals("ALI", data.optString("custNm"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void messageFailShowsItsText() {
        // No rtnCode at all: a message entry carrying a fail text is enough to count as failure.
        assertNull(Define.validResultData(activity, "/sv/saveAppnChg.do", "{\"message\":[{\"type\":\"1\",\"fail\":\"Date not allowed\"}]}"));
        assertEquals("Date not allowed", alertText());
    }

    @Test
    public void returnCodeMinusOneShowsReturnMessage() {
        assertNull(Define.validResultData(activity, "/sv/saveAppnChg.do", "{\"rtnCode\":\"-1\",\"rtnMsg\":\"Session expired\"}"));
        assertEquals("Session expired", alertText());
    }

    @Test
    public void bodyThatIsNotJsonShowsNoResponse() {
        // A body that does not parse as JSON shows the seeded "No response" row, not the raw HTML.
        assertNull(Define.validResultData(activity, "/sv/saveAppnChg.do", "<html>502 Bad Gateway</html>"));
        assertEquals("No response", alertText());
    }
}
