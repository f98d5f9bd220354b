/*
 * Reads, inserts and deletes TB_WORK_RESULT rows by acptNo. selectOne returns null when nothing
 * matches, and inserting an acptNo already present fails under the default abort strategy.
 */
package malaysia.skn.sk.sknproject.lib.DataBase;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface WorkResultDao {
    @Query("select * from TB_WORK_RESULT where acptNo = :acptNo")
    public WorkResult selectOne(String acptNo);

    @Query("select * from TB_WORK_RESULT")
    public List<WorkResult> selectAll();

    @Insert
    public void insert(WorkResult data);


    @Query("delete from TB_WORK_RESULT where acptNo = :acptNo")
    public void deleteAll(String acptNo);
}
