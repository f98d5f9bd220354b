/*
 * Opens DataBaseManager's helper in the Robolectric context and fills a MEMO_TB table with two
 * rows that share nm and differ in mbNo. It updates the memo column with both keys in the WHERE
 * map, then reads each row back through the same map to see that only M1's memo became null.
 */
package malaysia.skn.sk.sknproject.lib.DataBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The local SQLite tables DataBaseManager keeps. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseManagerTest {

    /**
     * Keys match the three column names passed to createTable.
     */
    private static HashMap<String, String> row(String mbNo, String nm, String memo) {
        HashMap<String, String> row = new HashMap<>();
        row.put("mbNo", mbNo);
        row.put("nm", nm);
        row.put("memo", memo);
        return row;
    }

    /** The iterator-named columns are cleared only in the row every WHERE key matches. */
    @Test
    public void updateByColumnNamesClearsOnlyTheMatchingRow() {
        DataBaseManager db = DataBaseManager.getInstance();
        db.openDatabaseHelper(ApplicationProvider.getApplicationContext(), DatabaseInfo.databaseName, DatabaseInfo.databaseVersion);
        db.createTable("MEMO_TB", new String[]{"mbNo", "nm", "memo"});
        // Both rows have nm "Siti", so the update must also match on mbNo to leave M2's memo
        // alone.
        db.insertTableColumnData("MEMO_TB", new ArrayList<>(Arrays.asList(row("M1", "Siti", "call first"), row("M2", "Siti", "back door"))), 0);

        HashMap<String, String> where = new HashMap<>();
        where.put("mbNo", "M1");
        where.put("nm", "Siti");
        db.updateTableData("MEMO_TB", Arrays.asList("memo").iterator(), where);

        // The same where map is reused for the reads; changing mbNo to M2 selects the second row.
        assertNull(db.selectTableData("MEMO_TB", where).get(0).get("memo"));
        where.put("mbNo", "M2");
        assertEquals("back door", db.selectTableData("MEMO_TB", where).get(0).get("memo"));
    }
}
