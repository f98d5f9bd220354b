/*
 * Builds an in-memory Room database and inserts one draft with the key "A100". It checks that the
 * draft's fields and both photo byte arrays survive a read by that key, and that the full listing
 * holds one row. It then deletes by the key and expects the lookup to return null.
 */
package malaysia.skn.sk.sknproject.lib.DataBase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.room.Room;
import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A work-result draft kept in the Room database is read back whole, photos included, and deleted by its number. */
@RunWith(RobolectricTestRunner.class)
public class WorkResultDBTest {

    @Test
    public void draftIsStoredReadBackAndDeleted() {
        // In memory, so each run starts empty and leaves no file behind; allowMainThreadQueries
        // lets the DAO calls run directly on the test thread.
        WorkResultDB db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), WorkResultDB.class)
                .allowMainThreadQueries().build();
        WorkResultDao dao = db.workResultDao();

        WorkResult draft = new WorkResult();
        draft.setAcptNo("A100");
        draft.setDefectCd("D01");
        draft.setPpmReading("120");
        // The two arrays have different lengths, so the check at index 1 also shows that their
        // order is kept.
        draft.setFiles(new ArrayList<>(Arrays.asList(new byte[]{1, 2}, new byte[]{3})));
        dao.insert(draft);

        WorkResult read = dao.selectOne("A100");
        assertEquals("D01", read.getDefectCd());
        assertEquals("120", read.getPpmReading());
        assertEquals(2, read.getFiles().size());
        assertArrayEquals(new byte[]{3}, read.getFiles().get(1));
        assertEquals(1, dao.selectAll().size());

        dao.deleteAll("A100");
        assertNull(dao.selectOne("A100"));
        db.close();
    }
}
