/*
 * Declares the Room operations on TB_PART: insert-or-replace of one Part, and delete or select of
 * every row sharing one acptNo value.
 */
package malaysia.skn.sk.sknproject.lib.DataBase;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface PartDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public long insert(Part part);

    @Query("DELETE FROM TB_PART WHERE acptNo = :acptNo")
    void deleteAll(String acptNo);

    @Query("SELECT * FROM TB_PART WHERE acptNo = :acptNo")
    List<Part> selectAll(String acptNo);
}
